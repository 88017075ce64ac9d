package com.alibaba.cconsole.common;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.common.Callback;

/**
 * Callback of a screen's RPC call. Network and service failures and business errors show a toast
 * (a business error code is shown through the code table of ConstStore); a timed-out or logged-out
 * session sends the user to the login screen. Subclasses give the result type as their type
 * argument, which RpcClient reads to convert the reply.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    private final Activity activity;

    public BaseCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkException() {
        Toast.makeText(MainApplication.getmInstance(), R.string.error_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServiceException(ServiceInvokeException serviceException) {
        Toast.makeText(MainApplication.getmInstance(), R.string.error_service, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSessionTimeout() {
        MainApplication.getmInstance().redirectLogin(activity);
    }

    @Override
    public void onSessionLogout() {
        MainApplication.getmInstance().redirectLogin(activity);
    }

    @Override
    public void onBizError(String errorContext) {
        Toast.makeText(MainApplication.getmInstance(), ConstStore.getErrorCodeValue(errorContext), Toast.LENGTH_SHORT).show();
    }
}
