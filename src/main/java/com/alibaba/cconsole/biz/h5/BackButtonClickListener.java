/*
 * Click handler that makes a tap on a view act like the back key, by calling the held
 * NetworkWebviewActivity's onBackPressed.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final NetworkWebviewActivity activity;

    BackButtonClickListener(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
