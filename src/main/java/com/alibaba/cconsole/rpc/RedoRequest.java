/*
 * Keeps one request with its result type and callback so it can be resent; redo goes back through
 * RpcClient.invokeWithToken, which reads the token again and registers a fresh response callback
 * carrying a new RedoRequest.
 */
package com.alibaba.cconsole.rpc;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.common.GenericType;
import com.alibaba.cconsole.rpc.token.RedoTask;

final class RedoRequest implements RedoTask {
    final ServiceRequest request;
    final GenericType<?> resultType;
    final Callback<?> callback;

    RedoRequest(ServiceRequest request, GenericType<?> resultType, Callback<?> callback) {
        this.request = request;
        this.resultType = resultType;
        this.callback = callback;
    }

    @Override
    public void redo() {
        RpcClient.invokeWithToken(request, resultType, callback);
    }
}
