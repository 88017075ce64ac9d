/*
 * Sets CommonWebviewActivity's header title when posted, adding the white down-arrow drawable only
 * when the page supplied a menu title.
 */
package com.alibaba.cconsole.biz.h5;

import android.text.TextUtils;

import com.alibaba.cconsole.R;

class SetCommonTitleRunnable implements Runnable{
    final CommonNavigatorListener owner;
    final String menuTitle;
    final String title;

    SetCommonTitleRunnable(CommonNavigatorListener commonNavigatorListener, String str, String str2) {
        this.owner = commonNavigatorListener;
        this.menuTitle = str;
        this.title = str2;
    }

    @Override
    public void run() {
        // For example, a menuTitle of null or "" gives a plain title, while a menuTitle of "Sort"
        // gives the title with the arrow.
        if (TextUtils.isEmpty(this.menuTitle)) {
            owner.activity.mHeader.setTitle(title);
        } else {
            owner.activity.mHeader.setTitle(title, owner.activity.getResources().getDrawable(R.drawable.arrow_white_down));
        }
    }
}
