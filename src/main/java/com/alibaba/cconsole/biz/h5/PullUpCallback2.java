/*
 * Handles the page's reply to the onFetchMore script and ends the pull-up spinner. A reply and an
 * exception both post a runnable to the activity's mHandler that calls onRefreshComplete, so the
 * widget is changed on that handler's thread.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class PullUpCallback2 implements ValueCallback {
    final PullRefreshListener owner;
    final PullToRefreshBase pullToRefresh;

    PullUpCallback2(PullRefreshListener pullRefreshListener, PullToRefreshBase pullToRefreshBase) {
        this.owner = pullRefreshListener;
        this.pullToRefresh = pullToRefreshBase;
    }

    @Override
    public void onReceiveValue(Object o) {
        // The returned value is not used; any reply just ends the spinner.
        scheduleRefreshComplete((String) o);
    }

    public void scheduleRefreshComplete(String str) {
        this.owner.activity.mHandler.post(new PullUpCompleteRunnable(this));
    }

    @Override
    public void onReceiveException(Exception e) {
        this.owner.activity.mHandler.post(new PullUpErrorRunnable(this));
    }
}
