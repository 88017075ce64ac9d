package com.alibaba.cconsole.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.rpc.common.Callback;

/**
 * Callback of an RPC call made from a plain context (a web page's bridge). Failures show a toast;
 * a lost session opens the login screen when the context is an activity.
 */
public abstract class RpcCallback<T> implements Callback<T> {

    private final Context context;

    public RpcCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNetworkException() {
        Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServiceException(ServiceInvokeException serviceException) {
        Toast.makeText(context, R.string.error_service, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSessionTimeout() {
        if (context instanceof Activity) {
            MainApplication.getmInstance().redirectLogin((Activity) context);
        }
    }

    @Override
    public void onSessionLogout() {
        onSessionTimeout();
    }

    @Override
    public void onBizError(String errorContext) {
        Toast.makeText(context, ConstStore.getErrorCodeValue(errorContext), Toast.LENGTH_SHORT).show();
    }
}
