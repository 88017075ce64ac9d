/*
 * Posted by PullDownCallback2 when onRefresh fails. It ends the spinner just like a success does,
 * so the widget is not left refreshing.
 */
package com.alibaba.cconsole.biz.h5;

class RefreshErrorRunnable implements Runnable {
    final PullDownCallback2 owner;

    RefreshErrorRunnable(PullDownCallback2 pullDownCallback2) {
        owner = pullDownCallback2;
    }

    @Override
    public void run() {
        owner.pullToRefresh.onRefreshComplete();
    }
}
