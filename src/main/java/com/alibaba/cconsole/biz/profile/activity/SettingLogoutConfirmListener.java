/*
 * Confirm handler for the logout dialog. It dismisses the dialog passed in, then calls
 * MainApplication.redirectLogin with the settings activity, the same redirect the password reset
 * confirm uses.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Dialog;
import android.view.View;

import com.alibaba.cconsole.MainApplication;

class SettingLogoutConfirmListener implements View.OnClickListener {

    final SettingActivity activity;

    final Dialog dialog;

    SettingLogoutConfirmListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainApplication.getmInstance().redirectLogin(activity);
    }
}
