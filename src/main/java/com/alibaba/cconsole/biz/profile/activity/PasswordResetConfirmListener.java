/*
 * Confirm handler for the password reset dialog. It dismisses the dialog, sends the user to login
 * through MainApplication.redirectLogin, then clears the saved lock pattern by saving null.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Dialog;
import android.view.View;

import com.alibaba.cconsole.MainApplication;

import java.io.IOException;

class PasswordResetConfirmListener implements View.OnClickListener {

    final PasswordSettingActivity activity;

    final Dialog dialog;

    PasswordResetConfirmListener(PasswordSettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainApplication.getmInstance().redirectLogin(activity);
        // An IOException from saveLockPattern is only printed; the login redirect has already been
        // requested by then.
        try {
            MainApplication.getmInstance().getLockPatternUtils().saveLockPattern(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
