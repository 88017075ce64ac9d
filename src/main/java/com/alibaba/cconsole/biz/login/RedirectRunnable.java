/*
 * When run, calls redirect on the InitActivity it was built with.
 */
package com.alibaba.cconsole.biz.login;

/**
 * Ends the splash: runs InitActivity's routing.
 */
final class RedirectRunnable implements Runnable {
    final InitActivity activity;

    RedirectRunnable(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.redirect();
    }
}
