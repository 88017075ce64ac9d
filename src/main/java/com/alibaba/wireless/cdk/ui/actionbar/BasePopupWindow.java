package com.alibaba.wireless.cdk.ui.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Holds the PopupWindow behind the action bars: its content view, the window manager used to
 * measure the screen, and outside-touch dismissal through PopupTouchListener.
 */
public class BasePopupWindow {

    protected PopupWindow mWindow;

    protected View mRootView;

    protected WindowManager mWindowManager;

    public BasePopupWindow(Context context) {
        mWindow = new PopupWindow(context);
        mWindow.setTouchInterceptor(new PopupTouchListener(this));
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Called by show() before the window is placed.
     */
    protected void preShow() {
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mRootView);
    }

    public void setContentView(View root) {
        mRootView = root;
        mWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * Touches for which this returns true are consumed without dismissing the window.
     */
    protected boolean isTouchInException(View view, MotionEvent event) {
        return false;
    }
}
