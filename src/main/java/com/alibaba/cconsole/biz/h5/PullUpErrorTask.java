/*
 * Ends the pull-up load on the stored refresh view when run after onFetchMore reports an
 * exception.
 */
package com.alibaba.cconsole.biz.h5;

class PullUpErrorTask implements Runnable {
    final PullUpCallback callback;

    PullUpErrorTask(final PullUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.refreshBase.onRefreshComplete();
    }
}
