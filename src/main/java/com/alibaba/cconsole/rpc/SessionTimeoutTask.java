/*
 * Posted for a SESSION_TIMEOUT reply so that onSessionTimeout runs on the UI thread.
 */
package com.alibaba.cconsole.rpc;

import com.alibaba.cconsole.rpc.common.Callback;

final class SessionTimeoutTask implements Runnable {
    final Callback<?> callback;

    SessionTimeoutTask(Callback<?> callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.onSessionTimeout();
    }
}
