/*
 * Pull-to-refresh listener for a fragment's CloudWebView. Pull-down calls the page's onRefresh and
 * pull-up calls onFetchMore; each reply goes to a PullDownCallback or PullUpCallback, which closes
 * the refresh view.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class WebRefreshListener implements PullToRefreshBase.OnRefreshListener2<CloudWebView> {
    final H5FragmentBase fragment;

    WebRefreshListener(final H5FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<CloudWebView> refreshView) {
        // The call has no arguments; the refresh indicator stays open until the callback posts
        // completion.
        fragment.mCloudWebview.invokeJavascript("onRefresh", new Object[]{},
                                          new PullDownCallback(this, refreshView));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<CloudWebView> refreshView) {
        // Loading more runs only when the navigator reports a scroll value of "1"; any other
        // value, including null, closes the footer at once.
        if ("1".equals(fragment.mNavigator.getScroll())) {
            fragment.mCloudWebview.invokeJavascript("onFetchMore", new Object[]{},
                                              new PullUpCallback(this, refreshView));
        } else {
            refreshView.onRefreshComplete();
        }
    }
}
