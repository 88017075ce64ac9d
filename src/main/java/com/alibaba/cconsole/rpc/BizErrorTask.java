/*
 * Wraps a callback and a reply's bizErrorCode text; once posted to the main handler, run hands
 * that text to onBizError.
 */
package com.alibaba.cconsole.rpc;

import com.alibaba.cconsole.rpc.common.Callback;

final class BizErrorTask implements Runnable {
    final Callback<?> callback;
    final String message;

    BizErrorTask(Callback<?> callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override public void run() {
        callback.onBizError(message);
    }
}
