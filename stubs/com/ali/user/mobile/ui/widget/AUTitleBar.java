package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the login SDK's title bar: a back button and the title (android:text of the layout).
 */
public class AUTitleBar extends LinearLayout {

    private final Button mBackButton;

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mBackButton = new Button(context);
        mBackButton.setText("返回");
        addView(mBackButton);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        title.setTextSize(18);
        addView(title);
    }

    public void setBackButtonListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }
}
