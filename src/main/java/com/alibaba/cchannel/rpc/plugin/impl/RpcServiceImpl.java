/*
 * Implements the remote call by delegating both forms to one shared client. The callback form
 * wraps the caller's callback so that a null one is tolerated, and it reports a failure raised by
 * the client call through onFailed. The direct form lets the client's exception reach the caller
 * unchanged.
 */
package com.alibaba.cchannel.rpc.plugin.impl;

import android.util.Log;

import com.alibaba.cchannel.rpc.DefaultRPCServiceClient;
import com.alibaba.cchannel.rpc.RPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.plugin.RpcService;

public class RpcServiceImpl implements RpcService {

    /**
     * Created once when the class loads and shared by every instance, so all calls go through the
     * same client.
     */
    private static RPCServiceClient rpcClient = new DefaultRPCServiceClient();

    @Override
    public void call(final ServiceRequest request, final ServiceRequestCallback callback) {
        try {
            // Each of the three outcomes is forwarded to the caller's callback only when one was
            // given.
            rpcClient.call(request, new ServiceRequestCallback() {

                @Override
                public void onSuccess(ServiceResponse response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailed(ServiceInvokeException exception) {
                    if (callback != null) {
                        callback.onFailed(exception);
                    }
                }

                @Override
                public void networkException() {
                    if (callback != null) {
                        callback.networkException();
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the call is logged and reported to the caller's
            // callback, if one was given.
            Log.e("CCP", "", e);
            if (callback != null) {
                // A ServiceInvokeException is passed on as is; any other exception, such as an
                // IllegalStateException, is wrapped in a new ServiceInvokeException.
                callback.onFailed(e instanceof ServiceInvokeException ? (ServiceInvokeException) e : new ServiceInvokeException(e));
            }
        }
    }

    @Override
    public ServiceResponse call(final ServiceRequest request) throws ServiceInvokeException {
        return rpcClient.call(request);
    }

}
