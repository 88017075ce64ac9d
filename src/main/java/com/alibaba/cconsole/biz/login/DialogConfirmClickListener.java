package com.alibaba.cconsole.biz.login;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms "forgot the pattern": the pattern is dropped and the user signs in again.
 */
final class DialogConfirmClickListener implements View.OnClickListener {
    final CheckPassActivity activity;
    final Dialog dialog;

    DialogConfirmClickListener(CheckPassActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LockResetHelper.resetAndRelogin(activity);
    }
}
