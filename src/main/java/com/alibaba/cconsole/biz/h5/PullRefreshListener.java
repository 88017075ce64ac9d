/*
 * Drives pull-to-refresh on CommonWebviewActivity's web view. When reloadOnPull is true, pulling
 * down reloads the page and ends the spinner at once. Otherwise it calls the page's onRefresh and
 * leaves ending the spinner to PullDownCallback2. Pulling up calls onFetchMore, with
 * PullUpCallback2 ending the spinner.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<CloudWebView> {
    final CommonWebviewActivity activity;
    final boolean reloadOnPull;

    PullRefreshListener(CommonWebviewActivity commonWebviewActivity, boolean z) {
        this.activity = commonWebviewActivity;
        this.reloadOnPull = z;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<CloudWebView> pullToRefreshBase) {
        if (this.reloadOnPull) {
            this.activity.mCloudWebview.reload();
            pullToRefreshBase.onRefreshComplete();
            return;
        }
        this.activity.mCloudWebview.invokeJavascript("onRefresh", new Object[0], new PullDownCallback2(this, pullToRefreshBase));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<CloudWebView> pullToRefreshBase) {
        // Putting the literal first means a null getScroll() counts as off. Any value other than
        // "1" ends the pull at once, so the spinner does not stay up with no fetch running.
        if ("1".equals(this.activity.mNavigator.getScroll())) {
            this.activity.mCloudWebview.invokeJavascript("onFetchMore", new Object[0], new PullUpCallback2(this, pullToRefreshBase));
        } else {
            pullToRefreshBase.onRefreshComplete();
        }
    }
}
