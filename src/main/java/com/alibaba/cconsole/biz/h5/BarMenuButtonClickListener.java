/*
 * Click handler that opens the bar menu by calling showBarMenu on the held NetworkWebviewActivity
 * whenever the bound view is tapped.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class BarMenuButtonClickListener implements View.OnClickListener {
    final NetworkWebviewActivity activity;

    BarMenuButtonClickListener(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showBarMenu();
    }
}
