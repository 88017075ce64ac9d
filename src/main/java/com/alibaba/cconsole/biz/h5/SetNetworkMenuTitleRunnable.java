/*
 * Sets NetworkWebviewActivity's header title when posted. The down arrow is added only if the
 * activity's menuList holds at least one entry.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.R;

class SetNetworkMenuTitleRunnable implements Runnable {
    final NetworkNavigatorListener owner;
    final String title;

    SetNetworkMenuTitleRunnable(NetworkNavigatorListener networkNavigatorListener, String str) {
        this.owner = networkNavigatorListener;
        this.title = str;
    }

    @Override
    public void run() {
        // menuList is read when the runnable runs, not when it is posted, so a menu filled in
        // between still gets the arrow.
        if (owner.activity.menuList == null || owner.activity.menuList.size() <= 0) {
            owner.activity.mHeader.setTitle(title);
        } else {
            owner.activity.mHeader.setTitle(title, owner.activity.getResources().getDrawable(R.drawable.arrow_white_down));
        }
    }
}
