/*
 * Posted by PullUpCallback2 when onFetchMore fails. It ends the spinner the same way a success
 * does, so a failed fetch still frees the widget.
 */
package com.alibaba.cconsole.biz.h5;

class PullUpErrorRunnable implements Runnable{
    final PullUpCallback2 owner;

    PullUpErrorRunnable(PullUpCallback2 pullUpCallback2) {
        this.owner = pullUpCallback2;
    }

    @Override
    public void run() {
        this.owner.pullToRefresh.onRefreshComplete();
    }
}
