/*
 * Scrolls a view vertically from one offset to another over 200 ms: each run applies the eased
 * offset for the time elapsed and posts itself again 16 ms later until the target is reached, and
 * stop() ends the chain.
 */
package com.alibaba.wireless.cdk.ui.listview;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls a view vertically from one offset to another over a short time, one frame per post.
 */
class SmoothScrollRunnable implements Runnable {
    private static final int DURATION_MS = 200;
    private static final int FRAME_MS = 16;

    private final View mView;
    private final int mScrollFromY;
    private final int mScrollToY;
    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private boolean mContinueRunning = true;
    private long mStartTime = -1;

    SmoothScrollRunnable(View view, int fromY, int toY) {
        mView = view;
        mScrollFromY = fromY;
        mScrollToY = toY;
    }

    @Override
    public void run() {
        if (!mContinueRunning) {
            return;
        }
        int currentY = mScrollFromY;
        // The first run only records the start time and does not scroll; when fromY equals toY
        // nothing is posted again.
        if (mStartTime == -1) {
            mStartTime = SystemClock.uptimeMillis();
        } else {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) DURATION_MS);
            // The fraction is capped at 1 so the last frame lands exactly on toY; e.g. 0 to -120
            // at 100 ms gives fraction 0.5, eased to 0.75, so the offset is -90.
            currentY = mScrollFromY + Math.round((mScrollToY - mScrollFromY) * mInterpolator.getInterpolation(fraction));
            mView.scrollTo(0, currentY);
        }
        if (currentY != mScrollToY) {
            mView.postDelayed(this, FRAME_MS);
        }
    }

    void stop() {
        mContinueRunning = false;
        mView.removeCallbacks(this);
    }
}
