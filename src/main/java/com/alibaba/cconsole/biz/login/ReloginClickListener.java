package com.alibaba.cconsole.biz.login;

import android.view.View;

/**
 * "Sign in with another account" on the lock screen.
 */
final class ReloginClickListener implements View.OnClickListener {
    final CheckPassActivity activity;

    ReloginClickListener(CheckPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockResetHelper.resetAndRelogin(activity);
    }
}
