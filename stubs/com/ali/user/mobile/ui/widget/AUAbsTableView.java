package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the login SDK's table row: one line of text (the register screen's region).
 */
public class AUAbsTableView extends TextView {

    public AUAbsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
