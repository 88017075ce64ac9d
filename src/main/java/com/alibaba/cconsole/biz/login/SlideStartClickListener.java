package com.alibaba.cconsole.biz.login;

import android.view.View;

/**
 * Leaves the new-version guide for the start screen, which now routes to login or the lock.
 */
final class SlideStartClickListener implements View.OnClickListener {
    final SlideForNewVersionActivity activity;

    SlideStartClickListener(SlideForNewVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InitActivity.launch(activity);
        activity.finish();
    }
}
