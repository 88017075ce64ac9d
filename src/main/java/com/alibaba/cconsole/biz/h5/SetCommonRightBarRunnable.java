/*
 * Applies the page's right-bar request to CommonWebviewActivity's header when posted to the
 * handler.
 */
package com.alibaba.cconsole.biz.h5;

import android.text.TextUtils;
import android.view.View;

class SetCommonRightBarRunnable implements Runnable {
    final CommonNavigatorListener owner;
    final String menuTitle;
    final String action;
    private View.OnClickListener rightClickListener;

    SetCommonRightBarRunnable(CommonNavigatorListener commonNavigatorListener, String str, String str2) {
        this.owner = commonNavigatorListener;
        this.menuTitle = str;
        this.action = str2;
        // One click listener is built per runnable and stays bound to this runnable's action.
        this.rightClickListener = new JsCallClickListener(this);
    }

    @Override
    public void run() {
        // A null or empty title hides the button. "search" shows it and attaches the listener. Any
        // other title leaves the header unchanged.
        if (TextUtils.isEmpty(this.menuTitle)) {
            owner.activity.mHeader.hideRight();
            return;
        }
        if ("search".equals(this.menuTitle)) {
            owner.activity.mHeader.showRight();
            owner.activity.mHeader.setRightButtonClickListener(this.rightClickListener);
        }
    }
}
