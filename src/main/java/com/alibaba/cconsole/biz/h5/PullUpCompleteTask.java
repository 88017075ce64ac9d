/*
 * Ends the pull-up load on the stored refresh view when run after a successful onFetchMore reply.
 */
package com.alibaba.cconsole.biz.h5;

class PullUpCompleteTask implements Runnable {
    final PullUpCallback callback;

    PullUpCompleteTask(final PullUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.refreshBase.onRefreshComplete();
    }
}
