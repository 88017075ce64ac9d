/*
 * Click handler that closes the alarm activity by calling finish on it, whichever view was
 * clicked.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class AlarmActivityBackListener implements View.OnClickListener {

    final AlarmActivity activity;

    AlarmActivityBackListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
