/*
 * Adapts the page's Navigator menu requests to CommonWebviewActivity. initBarMenu and
 * initMoreDialog are called directly on the calling thread. Header changes are instead posted to
 * the activity's mHandler as runnables, which touch mHeader only when they run.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.bridge.Navigator;

class CommonNavigatorListener implements Navigator.MenuListener{
    final CommonWebviewActivity activity;

    CommonNavigatorListener(CommonWebviewActivity commonWebviewActivity) {
        this.activity = commonWebviewActivity;
    }

    @Override
    public void setupTitleBarMenu(String str, String str2) {
        this.activity.initBarMenu(str, str2);
        this.activity.mHandler.post(new SetCommonTitleRunnable(this, str, str2));
    }

    @Override
    public void setupRightBarMenu(String str, String str2, String str3, String str4) {
        // Only the first and third arguments reach the runnable, as its menu title and script
        // action; the second and fourth are not used.
        this.activity.mHandler.post(new SetCommonRightBarRunnable(this, str, str3));
    }

    @Override
    public void showActionSheet(String str, String str2) {
        this.activity.initMoreDialog(str, str2);
    }

    @Override
    public void setTitle(String str) {
        this.activity.mHandler.post(new WebTitleUpdater(this, str));
    }
}
