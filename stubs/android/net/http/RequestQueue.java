package android.net.http;

import android.content.Context;
import android.net.WebAddress;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the hidden {@code android.net.http.RequestQueue} of Android 3.2 and older (absent from later
 * platforms): the queue of the old WebView network stack. It keeps the context and hands back a handle per request;
 * only {@code com.alibaba.cchannel.webview.RequestQueueInterceptor} extends it, and only on SDK 13 or older.
 */
public class RequestQueue {

    private final Context mContext;

    public RequestQueue(Context context) {
        mContext = context;
    }

    public RequestHandle queueRequest(String url, WebAddress uri, String method, Map<String, String> headers,
            EventHandler eventHandler, InputStream bodyProvider, int bodyLength) {
        return new RequestHandle(url, method, headers);
    }

    public RequestHandle queueSynchronousRequest(String url, WebAddress uri, String method,
            Map<String, String> headers, EventHandler eventHandler, InputStream bodyProvider, int bodyLength) {
        return new RequestHandle(url, method, headers);
    }
}
