/*
 * Logout button handler that records a "ClickExit" count and then asks SettingActivity to show its
 * logout dialog through logoutDialog.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

import com.alibaba.cconsole.component.d.CountReporter;

class SettingLogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CountReporter.count(getClass(), "ClickExit");

        activity.logoutDialog();
    }
}
