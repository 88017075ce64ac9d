/*
 * Click handler that closes the held TabFragmentActivity by calling finish() directly.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class TabCloseButtonClickListener implements View.OnClickListener {
    final TabFragmentActivity activity;

    TabCloseButtonClickListener(TabFragmentActivity tabFragmentActivity) {
        this.activity = tabFragmentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
