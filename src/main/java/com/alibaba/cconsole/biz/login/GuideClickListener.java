/*
 * On click, starts the gesture setup screen and finishes the current activity, so going back does
 * not return to the introduction.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the gesture-lock introduction for the gesture setup.
 */
final class GuideClickListener implements View.OnClickListener {
    final Activity activity;

    GuideClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GraphicPassSetActivity.actionNewInstance(activity);
        activity.finish();
    }
}
