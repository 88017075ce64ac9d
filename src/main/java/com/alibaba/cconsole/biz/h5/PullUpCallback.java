/*
 * Reply handler for the page's onFetchMore call. On a value or on an exception it posts a task to
 * the fragment's handler that ends the pull-up load, so the footer closes either way.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cchannel.webview.ValueCallback;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class PullUpCallback implements ValueCallback {
    final WebRefreshListener owner;
    final PullToRefreshBase refreshBase;

    PullUpCallback(final WebRefreshListener owner, final PullToRefreshBase refreshBase) {
        this.owner = owner;
        this.refreshBase = refreshBase;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value is cast to String and otherwise unused; only the arrival of a reply matters.
        postRefreshComplete((String) value);
    }

    public void postRefreshComplete(String str) {
        // Completion goes through the fragment's handler rather than the thread that delivered the
        // reply.
        owner.fragment.mHandler.post(new PullUpCompleteTask(this));
    }

    @Override
    public void onReceiveException(Exception e) {
        // A failed load-more still posts completion, so the footer does not stay in its loading
        // state.
        owner.fragment.mHandler.post(new PullUpErrorTask(this));
    }
}
