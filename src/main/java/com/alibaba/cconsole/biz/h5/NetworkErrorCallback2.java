/*
 * Network-failure hook for NetworkWebviewActivity's web view that shows the fixed message as a
 * toast in the activity's context.
 */
package com.alibaba.cconsole.biz.h5;

import android.widget.Toast;

import com.alibaba.cchannel.webview.Callback;

class NetworkErrorCallback2 implements Callback {
    final NetworkWebviewActivity activity;

    NetworkErrorCallback2(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void networkException() {
        // The duration 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "请检查网络...", 0).show();
    }
}
