/*
 * Receives the reply to the right-button script call. The value is cast to String and passed to an
 * empty overload, and exceptions are ignored.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class RightBarClickCallback implements ValueCallback {
    final RightBarClickListener owner;

    RightBarClickCallback(RightBarClickListener rightBarClickListener) {
        this.owner = rightBarClickListener;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
