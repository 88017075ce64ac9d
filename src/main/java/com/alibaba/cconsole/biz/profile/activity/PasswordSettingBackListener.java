/*
 * Click handler that closes the password setting activity by calling finish on it, for any clicked
 * view.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class PasswordSettingBackListener implements View.OnClickListener {

    final PasswordSettingActivity activity;

    PasswordSettingBackListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
