/*
 * Receives the page's reply to the initArguments script call. A value is cast to String and passed
 * to handleInit, so a non-String value throws ClassCastException; exceptions are ignored.
 */
package com.alibaba.cconsole.biz.search.activity;

import android.webkit.WebViewClient;

import com.alibaba.cchannel.webview.ValueCallback;

class InitArgumentsCallback implements ValueCallback {
    final WebViewClient client;

    InitArgumentsCallback(WebViewClient client) {
        this.client = client;
    }

    @Override
    public void onReceiveValue(Object _args) {

        handleInit((String) _args);
    }

    public void handleInit(String s) {

    }

    @Override
    public void onReceiveException(Exception _args) {

    }
}
