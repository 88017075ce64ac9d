package com.alibaba.cconsole.rpc;

import android.os.AsyncTask;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceResponse;

/**
 * Parses in the background and delivers the converted result on the UI thread through
 * onPostExecute.
 */
class ResponseParseTask extends AsyncTask<Object, Integer, Object> {

    final RpcResponseCallback requestWrapper;
    private final ServiceResponse response;

    ResponseParseTask(RpcResponseCallback requestWrapper, ServiceResponse response) {
        this.requestWrapper = requestWrapper;
        this.response = response;
    }

    /**
     * A reply that cannot be parsed (an empty body, a top-level array) is passed on as a
     * SYSTEM_ERROR service exception.
     */
    @Override protected Object doInBackground(Object... params) {
        try {
            return RpcClient.parseResponse(response, requestWrapper.resultType, requestWrapper.callback, requestWrapper.redo);
        } catch (RuntimeException e) {
            return new ServiceInvokeException(e);
        }
    }

    /**
     * Runs even when parsing returned null or REPORTED; dispatchResult decides what the callback gets.
     */
    @Override protected void onPostExecute(Object result) {
        RpcClient.dispatchResult(requestWrapper.callback, result);
    }
}
