/*
 * Extends the platform WebResourceResponse so the body can be read into a string when the object
 * is built. getStringData then returns that text, or null if reading was not requested or failed.
 */
package com.alibaba.cchannel.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebResourceResponse extends android.webkit.WebResourceResponse {
    private static final String TAG = "CCP:WebResourceResponse";
    private String bodyText;

    public WebResourceResponse(String mimeType, String encoding, InputStream data,boolean readBody) {
        super(mimeType, encoding, data);
        // Reading drains data, the same stream given to the superclass, so that stream is at its
        // end afterwards.
        if(readBody){
            try{
                InputStreamReader isr = new InputStreamReader(data, getEncoding());
                // available() only sizes the buffer: 512 bytes available gives an initial capacity
                // of 1024 chars.
                StringBuilder sb = new StringBuilder(data.available()*2);
                char []tmps = new char[1024];
                int len;
                // Reads 1024-char chunks until read returns -1.
                while((len = isr.read(tmps))!= -1){
                    sb.append(tmps,0,len);
                }
                 bodyText  = sb.toString();
            }catch(Exception ex){
                // On failure bodyText stays null, so getStringData returns null just as if reading
                // had not been requested.
                Log.e(TAG, "fail to read response body ", ex);
            }

        }
    }


    /**
     * 返回读取到的响应正文，未读取时为 null
     */
    public String getStringData(){
        return bodyText;
    }
}
