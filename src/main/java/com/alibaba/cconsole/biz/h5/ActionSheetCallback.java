/*
 * Callback for the onActionSheetClick JavaScript call. It casts the page's returned value to
 * String and passes it to handleResult, whose body is empty; exceptions reach an empty hook as
 * well.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class ActionSheetCallback implements ValueCallback {
    final MoreItemClickListener owner;

    ActionSheetCallback(final MoreItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast throws ClassCastException if the web view ever delivers a non-String value.
        handleResult((String) value);
    }

    public void handleResult(String str) {

    }

    @Override
    public void onReceiveException(Exception e) {

    }
}
