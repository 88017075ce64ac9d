/*
 * Receives the reply to the onActionSheetClick script call. The value is cast to String and passed
 * to an empty overload, so both results and exceptions are dropped.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class CommonActionSheetCallback implements ValueCallback {
    final CommonActionSheetListener owner;

    CommonActionSheetCallback(CommonActionSheetListener commonActionSheetListener) {
        this.owner = commonActionSheetListener;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
