/*
 * Ends the pull-down refresh on the stored refresh view when run after a successful onRefresh
 * reply.
 */
package com.alibaba.cconsole.biz.h5;

class PullDownCompleteTask implements Runnable {
    final PullDownCallback callback;

    PullDownCompleteTask(final PullDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.refreshBase.onRefreshComplete();
    }
}
