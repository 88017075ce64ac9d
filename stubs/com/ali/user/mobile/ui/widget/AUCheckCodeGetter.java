package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the login SDK's check-code (captcha) view: the image, tapped for a new one.
 */
public class AUCheckCodeGetter extends ImageView {

    public AUCheckCodeGetter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
