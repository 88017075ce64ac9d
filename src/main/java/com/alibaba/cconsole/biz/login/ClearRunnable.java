package com.alibaba.cconsole.biz.login;

/**
 * Takes a wrong drawing off the lock screen.
 */
final class ClearRunnable implements Runnable {
    final CheckPassActivity activity;

    ClearRunnable(CheckPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
