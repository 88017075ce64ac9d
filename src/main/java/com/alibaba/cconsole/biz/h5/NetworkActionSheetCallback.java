/*
 * Receives the reply to the onActionSheetClick script call. The value is cast to String and
 * forwarded to an empty overload, so results and exceptions are dropped.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class NetworkActionSheetCallback implements ValueCallback {
    final NetworkActionSheetListener owner;

    NetworkActionSheetCallback(NetworkActionSheetListener networkActionSheetListener) {
        this.owner = networkActionSheetListener;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
