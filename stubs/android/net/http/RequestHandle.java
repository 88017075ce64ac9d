package android.net.http;

import java.util.Map;

/**
 * Stand-in for the hidden {@code android.net.http.RequestHandle} of Android 3.2 and older: the handle of a queued
 * request of {@link RequestQueue}.
 */
public class RequestHandle {

    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mHeaders;

    public RequestHandle(String url, String method, Map<String, String> headers) {
        mUrl = url;
        mMethod = method;
        mHeaders = headers;
    }
}
