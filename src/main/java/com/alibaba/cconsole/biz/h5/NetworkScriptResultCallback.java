package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

/**
 * Script result holder: the value is cast to String and then dropped, and exceptions are ignored.
 */
class NetworkScriptResultCallback implements ValueCallback {
    final NetworkWebviewActivity$6 owner;

    NetworkScriptResultCallback(NetworkWebviewActivity$6 networkWebviewActivity$6) {
        this.owner = networkWebviewActivity$6;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
