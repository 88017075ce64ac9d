/*
 * Click handler that closes the settings activity by calling finish on it, for any clicked view.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class SettingBackListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
