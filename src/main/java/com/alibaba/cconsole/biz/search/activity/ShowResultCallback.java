/*
 * Receives the page's reply to the onSearch script call. A value is cast to String and passed to
 * handleResult; exceptions are ignored.
 */
package com.alibaba.cconsole.biz.search.activity;

import com.alibaba.cchannel.webview.ValueCallback;

class ShowResultCallback implements ValueCallback {
    final SearchActivity activity;

    ShowResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object _args) {

        handleResult((String) _args);
    }

    public void handleResult(String s) {

    }

    @Override
    public void onReceiveException(Exception _args) {

    }
}
