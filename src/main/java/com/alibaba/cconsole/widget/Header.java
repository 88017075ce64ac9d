/*
 * Compound title bar that inflates its layout into itself and exposes setters for the title, the
 * description and three buttons. Both constructors run init, which looks up the child views and
 * hides the left icon, the right icon and the close button, so callers must call showLeft,
 * showRight or showClose for each one they want. Apart from the title setters, the setters
 * dereference the views without null checks.
 */
package com.alibaba.cconsole.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.utils.StringUtils;

/**
 * Header状态条
 */
public class Header extends RelativeLayout {

    private TextView mTitle, mTitleDesc;
    private RelativeLayout rl_left_button, rl_right_button;
    private ImageView leftView, rightView;
    private RelativeLayout rl_left_close_button;


    public Header(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }


    public Header(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_navigator, this);
        mTitle = (TextView) findViewById(R.id.common_header_title);
        mTitleDesc = (TextView) findViewById(R.id.common_header_desc);
        rl_left_button = (RelativeLayout) findViewById(R.id.rl_left_button);
        rl_right_button = (RelativeLayout) findViewById(R.id.rl_right_button);
        leftView = (ImageView) findViewById(R.id.common_left_button);
        leftView.setImageResource(R.drawable.back_icon);
        leftView.setVisibility(View.GONE);

        rightView = (ImageView) findViewById(R.id.common_right_button);
        rightView.setImageResource(R.drawable.search_icon);
        rightView.setVisibility(View.GONE);

        rl_left_close_button = (RelativeLayout) findViewById(R.id.close);
        rl_left_close_button.setVisibility(View.GONE);
    }

    public void setTitle(final String title) {
        if (mTitle != null) {
            // The String title goes through StringUtils.subString with 13 before it is displayed;
            // the CharSequence overload below sets its text unchanged.
            mTitle.setText(StringUtils.subString(13, title));
        }
    }

    public void setTitleDesc(final String title) {
        // Null or empty text returns without any change, so a description shown earlier stays
        // visible.
        if (mTitleDesc != null && !TextUtils.isEmpty(title)) {
            mTitleDesc.setVisibility(View.VISIBLE);
            mTitleDesc.setText(title);
        }
    }

    public void setTitle(CharSequence title, Drawable icon2) {
        if (mTitle != null) {
            mTitle.setText(title);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; a null drawable removes any right-side icon.
            if (icon2 != null)
                icon2.setBounds(0, 0, icon2.getMinimumWidth(), icon2.getMinimumHeight());
            mTitle.setCompoundDrawables(null, null, icon2, null);
        }
    }

    public void showClose() {
        rl_left_close_button.setVisibility(View.VISIBLE);
    }

    public void setCloseButtonOnClickListener(View.OnClickListener onclickListener) {
        rl_left_close_button.setOnClickListener(onclickListener);
    }

    public void showLeft() {
        leftView.setVisibility(View.VISIBLE);
    }

    public void showRight() {
        rightView.setVisibility(View.VISIBLE);
    }

    public void hideRight() {
        rightView.setVisibility(View.GONE);
    }

    public void setTitleClickListener(View.OnClickListener onclickListener) {
        mTitle.setOnClickListener(onclickListener);
    }

    public void setRightViewRes(int res) {
        rightView.setImageResource(res);
    }

    public void setLeftButtonClickListener(View.OnClickListener onclickListener) {
        // The listener goes on the left container, so a tap anywhere in it fires, even though
        // showLeft toggles only the icon's visibility.
        rl_left_button.setOnClickListener(onclickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener onclickListener) {
        // The listener is set on both the icon and its container, so a tap on either fires the
        // same listener.
        rightView.setOnClickListener(onclickListener);
        rl_right_button.setOnClickListener(onclickListener);
    }

}
