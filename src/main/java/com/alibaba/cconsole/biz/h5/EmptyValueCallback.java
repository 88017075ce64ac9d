/*
 * Callback attached to a WebViewClient. It casts each returned value to String and passes it to
 * handleResult; that method and the exception hook both have empty bodies.
 */
package com.alibaba.cconsole.biz.h5;

import android.webkit.WebViewClient;

import com.alibaba.cchannel.webview.ValueCallback;

class EmptyValueCallback implements ValueCallback {
    final WebViewClient owner;

    EmptyValueCallback(final WebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        handleResult((String) value);
    }

    public void handleResult(String str) {

    }

    @Override
    public void onReceiveException(Exception e) {

    }
}
