/*
 * Posted by PullUpCallback2 after onFetchMore answers; it ends the pull-up spinner on the
 * handler's thread.
 */
package com.alibaba.cconsole.biz.h5;

class PullUpCompleteRunnable implements Runnable {
    final PullUpCallback2 owner;

    PullUpCompleteRunnable(PullUpCallback2 pullUpCallback2) {
        this.owner = pullUpCallback2;
    }

    @Override
    public void run() {
        this.owner.pullToRefresh.onRefreshComplete();
    }
}
