package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;

class EmptyValueCallback implements ValueCallback {
    final H5FragmentBase$6 owner;

    EmptyValueCallback(final H5FragmentBase$6 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        handleResult((String) value);
    }

    public void handleResult(String str) {

    }

    @Override
    public void onReceiveException(Exception e) {

    }
}
