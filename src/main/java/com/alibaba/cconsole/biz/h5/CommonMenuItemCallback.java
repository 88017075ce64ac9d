/*
 * Receives the reply to the page's onMenuClick call. The value is cast to String and handed to an
 * empty overload, so results and exceptions are discarded.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class CommonMenuItemCallback implements ValueCallback {
    final CommonMenuItemClickListener owner;

    CommonMenuItemCallback(CommonMenuItemClickListener commonMenuItemClickListener) {
        this.owner = commonMenuItemClickListener;
    }

    public void onReceiveValue(String s) {}

    @Override
    public void onReceiveValue(Object o) {
        onReceiveValue((String) o);
    }

    @Override
    public void onReceiveException(Exception e) {}
}
