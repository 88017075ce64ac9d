/*
 * Receives the outcome of one sent request and routes it to the caller's callback: a reply is
 * parsed on an AsyncTask, while a failed call or a network problem goes straight to the callback.
 */
package com.alibaba.cconsole.rpc;

import android.util.Log;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.common.GenericType;
import com.alibaba.cconsole.rpc.token.RedoTask;

final class RpcResponseCallback implements ServiceRequestCallback {

    final GenericType<?> resultType;
    final Callback<?> callback;
    final RedoTask redo;

    RpcResponseCallback(GenericType<?> resultType, Callback<?> callback, RedoTask redo) {
        this.resultType = resultType;
        this.callback = callback;
        this.redo = redo;
    }

    @Override public void onSuccess(ServiceResponse response) {
        // Moves parsing off the calling thread; the task reads resultType, callback and redo from
        // this object.
        new ResponseParseTask(this, response).execute();
    }

    @Override public void onFailed(ServiceInvokeException exception) {
        // Called on the thread that reports the failure, not posted to the main handler.
        callback.onServiceException(exception);
        Log.e("ServiceInvokeException", "", exception);
    }

    @Override public void networkException() {
        callback.onNetworkException();
        Log.e("NetworkException", "net work exception");

    }
}
