/*
 * Ends the pull-down refresh on the stored refresh view when run after onRefresh reports an
 * exception.
 */
package com.alibaba.cconsole.biz.h5;

class PullDownErrorTask implements Runnable {
    final PullDownCallback callback;

    PullDownErrorTask(final PullDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.refreshBase.onRefreshComplete();
    }
}
