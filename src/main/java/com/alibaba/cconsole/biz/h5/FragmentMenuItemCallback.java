/*
 * Receives the reply to a fragment menu script call. The value is cast to String and passed to an
 * empty overload, and exceptions are ignored.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class FragmentMenuItemCallback implements ValueCallback {
    final FragmentMenuItemClickListener owner;

    FragmentMenuItemCallback(FragmentMenuItemClickListener fragmentMenuItemClickListener) {
        this.owner = fragmentMenuItemClickListener;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
