/*
 * Plain holder that keeps a reference to one NetworkWebviewActivity and has no behaviour.
 */
package com.alibaba.cconsole.biz.h5;

class NetworkActivityHolder {
    final NetworkWebviewActivity activity;

    NetworkActivityHolder(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }
}
