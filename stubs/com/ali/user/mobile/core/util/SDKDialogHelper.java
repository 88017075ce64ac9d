package com.ali.user.mobile.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.exception.RpcException;

/**
 * Stand-in for the login SDK's dialogs: an RPC failure is shown as a toast (from any thread).
 */
public class SDKDialogHelper {

    private static final SDKDialogHelper INSTANCE = new SDKDialogHelper();

    public static SDKDialogHelper getInstance() {
        return INSTANCE;
    }

    public void rpcExceptionHandler(final RpcException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DataProviderFactory.getApplicationContext(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });
    }
}
