/*
 * Posted when a reply's code is none of 200, SESSION_TIMEOUT, USER_IS_NOT_LOGGED or
 * ACCESS_TOKEN_TIMEOUT, so the callback gets a new SYSTEM_ERROR exception on the UI thread.
 */
package com.alibaba.cconsole.rpc;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.rpc.common.Callback;

final class SystemErrorTask implements Runnable {
    final Callback<?> callback;

    SystemErrorTask(Callback<?> callback) {
        this.callback = callback;
    }

    @Override public void run() {
        callback.onServiceException(new ServiceInvokeException(ServiceInvokeException.ServiceInvokeExceptionType.SYSTEM_ERROR));
    }
}
