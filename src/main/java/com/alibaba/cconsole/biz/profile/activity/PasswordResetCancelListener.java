/*
 * Cancel handler for the password reset dialog. It only dismisses the dialog passed in, leaving
 * login state and the lock pattern unchanged.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Dialog;
import android.view.View;

class PasswordResetCancelListener implements View.OnClickListener {

    final PasswordSettingActivity activity;

    final Dialog dialog;

    PasswordResetCancelListener(PasswordSettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
