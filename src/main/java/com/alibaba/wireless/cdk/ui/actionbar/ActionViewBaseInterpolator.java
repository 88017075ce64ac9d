package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.animation.Interpolator;

/**
 * Track animation curve of an action bar: starts fast and slows down towards the end.
 */
class ActionViewBaseInterpolator implements Interpolator {

    final ActionViewBase view;

    ActionViewBaseInterpolator(ActionViewBase view) {
        this.view = view;
    }

    @Override
    public float getInterpolation(float t) {
        return 1.0f - (1.0f - t) * (1.0f - t);
    }
}
