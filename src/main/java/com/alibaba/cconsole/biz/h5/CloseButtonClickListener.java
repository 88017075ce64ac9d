/*
 * Click handler that closes the held NetworkWebviewActivity with finish(), so the tap does not go
 * through onBackPressed.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final NetworkWebviewActivity activity;

    CloseButtonClickListener(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
