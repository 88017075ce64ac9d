package com.alibaba.cconsole.biz.login;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms the "too many misses" notice: the pattern is dropped and the user signs in again.
 */
final class AlertConfirmClickListener implements View.OnClickListener {
    final CheckPassActivity activity;
    final Dialog dialog;

    AlertConfirmClickListener(CheckPassActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LockResetHelper.resetAndRelogin(activity);
    }
}
