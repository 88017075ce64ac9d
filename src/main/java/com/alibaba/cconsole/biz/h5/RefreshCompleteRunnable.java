/*
 * Posted by PullDownCallback2 after onRefresh answers; it ends the pull-down spinner on the
 * handler's thread.
 */
package com.alibaba.cconsole.biz.h5;

class RefreshCompleteRunnable implements Runnable {
    final PullDownCallback2 owner;

    RefreshCompleteRunnable(PullDownCallback2 pullDownCallback2) {
        owner = pullDownCallback2;
    }

    @Override
    public void run() {
        owner.pullToRefresh.onRefreshComplete();
    }
}
