/*
 * Plain holder that keeps a reference to one CommonWebviewActivity and has no behaviour.
 */
package com.alibaba.cconsole.biz.h5;

class CommonActivityHolder {
    final CommonWebviewActivity activity;

    CommonActivityHolder(CommonWebviewActivity commonWebviewActivity) {
        this.activity = commonWebviewActivity;
    }
}
