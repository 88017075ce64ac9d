package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the login SDK's input box: a plain text field (hint and input type from the layout).
 */
public class AUInputBox extends EditText {

    public AUInputBox(Context context) {
        super(context);
    }

    public AUInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
