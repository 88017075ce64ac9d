/*
 * Applies the page's right-bar request to NetworkWebviewActivity's header once the handler runs
 * it.
 */
package com.alibaba.cconsole.biz.h5;

import android.text.TextUtils;
import android.view.View;

class SetNetworkRightBarRunnable implements Runnable {
    final NetworkNavigatorListener owner;
    final String menuTitle;
    final String action;
    private View.OnClickListener rightClickListener;

    SetNetworkRightBarRunnable(NetworkNavigatorListener networkNavigatorListener, String str, String str2) {
        this.owner = networkNavigatorListener;
        this.menuTitle = str;
        this.action = str2;
        // The listener is created once per runnable and reads this runnable's action when clicked.
        this.rightClickListener = new RightBarClickListener(this);
    }

    @Override
    public void run() {
        // A null or empty title hides the button. "search" shows it with the listener attached.
        // Any other title changes nothing.
        if (TextUtils.isEmpty(this.menuTitle)) {
            owner.activity.mHeader.hideRight();
        } else if ("search".equals(this.menuTitle)) {
            owner.activity.mHeader.showRight();
            owner.activity.mHeader.setRightButtonClickListener(this.rightClickListener);
        }
    }
}
