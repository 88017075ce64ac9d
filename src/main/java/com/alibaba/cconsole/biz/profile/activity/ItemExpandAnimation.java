/*
 * Animates a layout's height in a straight line between two values by rewriting its layout params
 * on each frame. The caller supplies the params object, the starting height and a signed change.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class ItemExpandAnimation extends Animation{

    final VoucherActivity activity;

    final int startHeight;

    final int heightDelta;

    final RelativeLayout layout;

    final LinearLayout.LayoutParams layoutParams;

    ItemExpandAnimation(VoucherActivity activity, LinearLayout.LayoutParams layoutParams, int startHeight, int heightDelta, RelativeLayout layout) {
        super();

        this.activity = activity;
        this.layoutParams = layoutParams;
        this.startHeight = startHeight;
        this.heightDelta = heightDelta;
        this.layout = layout;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height is the start plus the delta scaled by progress: start 300 and delta -100 at
        // progress 0.5 give 250, and a negative delta shrinks the view.
        layoutParams.height = (int) (startHeight + heightDelta * interpolatedTime);
        // Setting the params again makes the layout request a new measure, so the height change
        // shows.
        layout.setLayoutParams(layoutParams);
    }

}
