package com.alibaba.cconsole.biz.login;

import android.view.View;

/**
 * "Forgot the pattern": asks whether to sign in again.
 */
final class ForgetPasswordClickListener implements View.OnClickListener {
    final CheckPassActivity activity;

    ForgetPasswordClickListener(CheckPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showForgetPasswordDialog();
    }
}
