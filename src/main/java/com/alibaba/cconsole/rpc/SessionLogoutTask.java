/*
 * Posted for a USER_IS_NOT_LOGGED reply so that onSessionLogout runs on the UI thread.
 */
package com.alibaba.cconsole.rpc;

import com.alibaba.cconsole.rpc.common.Callback;

final class SessionLogoutTask implements Runnable {
    final Callback<?> callback;

    SessionLogoutTask(Callback<?> callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.onSessionLogout();
    }
}
