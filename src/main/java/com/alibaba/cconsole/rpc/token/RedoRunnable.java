/*
 * Waits up to sixty seconds on the provider's current refresh latch and then redoes the task, even
 * if the wait timed out. An interrupt skips the redo.
 */
package com.alibaba.cconsole.rpc.token;

import java.util.concurrent.TimeUnit;

class RedoRunnable implements Runnable {

    final DefaultTokenProvider provider;
    final RedoTask task;

    RedoRunnable(DefaultTokenProvider provider, RedoTask task) {
        this.provider = provider;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (provider.refreshLatch != null) {
                provider.refreshLatch.await(60, TimeUnit.SECONDS);
            }
            task.redo();
        } catch (InterruptedException e) {
        }
    }
}
