/*
 * Receives the reply to a script started from a WebViewClient. The value is cast to String and
 * passed to an empty overload, and exceptions are dropped.
 */
package com.alibaba.cconsole.biz.h5;

import android.webkit.WebViewClient;

import com.alibaba.cchannel.webview.ValueCallback;

class NetworkScriptResultCallback implements ValueCallback {
    final WebViewClient owner;

    NetworkScriptResultCallback(WebViewClient webViewClient) {
        this.owner = webViewClient;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
