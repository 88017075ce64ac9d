package com.alibaba.cconsole.biz.login;

/**
 * Takes a rejected drawing off the gesture setup screen.
 */
final class ClearPatternRunnable implements Runnable {
    final GraphicPassSetActivity activity;

    ClearPatternRunnable(GraphicPassSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mLockPatternView.clearPattern();
    }
}
