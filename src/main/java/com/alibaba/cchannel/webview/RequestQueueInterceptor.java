/*
 * Stands in for the platform RequestQueue once CloudWebView.injectInterceptor has installed it.
 * For each request whose URL needSign accepts, the URL is rewritten by WebViewUtils.sign from the
 * method, URL and body bytes, then passed to the normal queue. Asynchronous and synchronous
 * queueing follow the same steps.
 */
package com.alibaba.cchannel.webview;

import android.content.Context;
import android.net.WebAddress;
import android.net.http.EventHandler;
import android.net.http.RequestHandle;
import android.net.http.RequestQueue;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 拦截RequestQueue
 * <li>{@link #queueRequest(String, WebAddress, String, Map, EventHandler, InputStream, int)}
 * <li>{@link #queueSynchronousRequest(String, WebAddress, String, Map, EventHandler, InputStream, int)} 
 */
public class RequestQueueInterceptor extends RequestQueue {
	private static final String TAG = "RequestQueueInterceptor";
	public RequestQueueInterceptor(Context context) {
		super(context);
	}
	
	@Override
	public RequestHandle queueRequest(String url, WebAddress uri, String method, Map<String, String> headers, EventHandler eventHandler, InputStream bodyProvider, int bodyLength) {
		if(Log.isLoggable(TAG, Log.INFO)){
		    Log.i(TAG, "url:"+url+",method:"+method+",headers:"+headers+" on queueRequest!");
		}
		 if(WebViewUtils.needSign(url)){
			InputStream entityInputStream = bodyProvider;
			try{
				// A stream can be read only once, so the body is buffered in memory and, when
				// present, replaced by a ByteArrayInputStream over the same bytes so the
				// superclass can still send it.
				byte[] body = WebViewUtils.readFully(entityInputStream);
				if(bodyProvider != null) bodyProvider = new ByteArrayInputStream(body);
    			// The signed URL replaces the original; headers and bodyLength are passed through
    			// unchanged.
    			url = WebViewUtils.sign(method, url, body);
			}catch(IOException ex){
				// On a read error the original URL is queued unsigned.
				Log.e(TAG, "fail to sign url:"+url);
			}
		}
        return super.queueRequest(url, uri, method, headers, eventHandler, bodyProvider, bodyLength);
    }
	
	@Override
	public RequestHandle queueSynchronousRequest(String url, WebAddress uri, String method, Map<String, String> headers, EventHandler eventHandler, InputStream bodyProvider, int bodyLength) {
		if(Log.isLoggable(TAG, Log.INFO)){
		    Log.i(TAG, "url:"+url+",method:"+method+",headers:"+headers+" on queueSynchronousRequest!");
		}
		// Same buffering and signing as queueRequest, for the synchronous queue.
		if(WebViewUtils.needSign(url)){
			InputStream entityInputStream = bodyProvider;
			try{
				byte[] body = WebViewUtils.readFully(entityInputStream);
				if(bodyProvider != null) bodyProvider = new ByteArrayInputStream(body);
    			url = WebViewUtils.sign(method, url, body);
			}catch(IOException ex){
				Log.e(TAG, "fail to sign url:"+url);
			}
    	}
        return super.queueSynchronousRequest(url, uri, method, headers, eventHandler, bodyProvider, bodyLength);
	}
}
