package com.alibaba.cconsole.biz.login;

import com.alibaba.cconsole.R;

/**
 * Puts the lock screen's hint back after a miss was shown.
 */
final class ResetRunnable implements Runnable {
    final CheckPassActivity activity;

    ResetRunnable(CheckPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorMessage.setText(R.string.lock_enter_pattern);
    }
}
