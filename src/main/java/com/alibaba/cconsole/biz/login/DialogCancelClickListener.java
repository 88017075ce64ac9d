package com.alibaba.cconsole.biz.login;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the "forgot the pattern" question and stays on the lock screen.
 */
final class DialogCancelClickListener implements View.OnClickListener {
    final CheckPassActivity activity;
    final Dialog dialog;

    DialogCancelClickListener(CheckPassActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
