/*
 * Network-failure hook for CommonWebviewActivity's web view. It shows the fixed message as a short
 * toast, using the activity as the context.
 */
package com.alibaba.cconsole.biz.h5;

import android.widget.Toast;

import com.alibaba.cchannel.webview.Callback;

class CommonErrorCallback implements Callback {
    final CommonWebviewActivity activity;

    CommonErrorCallback(CommonWebviewActivity commonWebviewActivity) {
        this.activity = commonWebviewActivity;
    }

    @Override
    public void networkException() {
        Toast.makeText(activity, "请检查网络...", Toast.LENGTH_SHORT).show();
    }
}
