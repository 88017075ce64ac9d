package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for the login SDK's agreement check box: a check box with its text.
 */
public class AUCheckboxWithLinkText extends CheckBox {

    public AUCheckboxWithLinkText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
