/*
 * Receives the reply to the page's onMenuClick call. The value is cast to String and given to an
 * empty overload, and exceptions are dropped.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class NetworkMenuItemCallback implements ValueCallback {
    final NetworkMenuItemClickListener owner;

    NetworkMenuItemCallback(NetworkMenuItemClickListener networkMenuItemClickListener) {
        this.owner = networkMenuItemClickListener;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
