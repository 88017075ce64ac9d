/*
 * Cancel button of the logout confirm dialog: it only dismisses the dialog, so the user stays
 * signed in and the settings screen stays open.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Dialog;
import android.view.View;

class SettingLogoutCancelListener implements View.OnClickListener {
    final SettingActivity activity;

    final Dialog dialog;

    SettingLogoutCancelListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
