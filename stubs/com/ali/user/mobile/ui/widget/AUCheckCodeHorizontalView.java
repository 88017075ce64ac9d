package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the login SDK's SMS code row: the code input and the button that sends the code.
 */
public class AUCheckCodeHorizontalView extends LinearLayout {

    private final AUInputBox mInputBox;
    private final Button mSendButton;

    public AUCheckCodeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInputBox = new AUInputBox(context);
        mInputBox.setHint("短信验证码");
        mInputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(mInputBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        mSendButton.setText("获取验证码");
        addView(mSendButton);
    }

    public AUInputBox getInputBox() {
        return mInputBox;
    }

    public Button getSendButton() {
        return mSendButton;
    }
}
