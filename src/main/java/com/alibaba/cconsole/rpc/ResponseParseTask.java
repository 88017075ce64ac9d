package com.alibaba.cconsole.rpc;

import android.os.AsyncTask;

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

    @Override protected Object doInBackground(Object... params) {
        return RpcClient.parseResponse(response, requestWrapper.resultType, requestWrapper.callback);
    }

    /**
     * Runs even when parsing returned null, so onSuccess sees null after error replies.
     */
    @Override protected void onPostExecute(Object result) {
        RpcClient.dispatchResult(requestWrapper.callback, result);
    }
}
