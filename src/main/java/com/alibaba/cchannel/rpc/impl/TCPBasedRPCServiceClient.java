/*
 * Implements RPCServiceClient by delegating both blocking and callback calls to the CloudChannel
 * singleton, converting its failures into ServiceInvokeExceptions through ServiceResponseUtils.
 */
package com.alibaba.cchannel.rpc.impl;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.core.task.RunnableCallback;
import com.alibaba.cchannel.core.task.RunnableException;
import com.alibaba.cchannel.rpc.RPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.ServiceResponseUtils;

import java.util.concurrent.TimeoutException;

public class TCPBasedRPCServiceClient implements RPCServiceClient {

    @Override
    public ServiceResponse call(ServiceRequest request) throws ServiceInvokeException {
        ServiceResponse serviceResponse = null;
        try {
            serviceResponse = CloudChannel.getInstance().callRemote(request);
        } catch (TimeoutException e) {
            // A TimeoutException from the channel becomes SERVICE_TIMEOUT.
            throw ServiceResponseUtils.createServiceInvokeException(e);
        } catch (RunnableException e) {
            // RunnableException is unwrapped to its cause when present, so a wrapped
            // ServiceInvokeException or TimeoutException is mapped by its own type rather than
            // wrapped again.
            throw ServiceResponseUtils.createServiceInvokeException(e.getCause() != null ? e
                    .getCause() : e);
        }

        return serviceResponse;
    }

    @Override
    public void call(final ServiceRequest request, final ServiceRequestCallback callback) {

        // Callbacks run directly on whatever thread CloudChannel invokes them from; unlike the
        // HTTP client, nothing is posted to a Handler.
        CloudChannel.getInstance().callRemote(request, new RunnableCallback<ServiceResponse>() {
            @Override
            public void onSuccess(ServiceResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (callback != null) {
                    // Here the exception is mapped as given, without unwrapping a cause as the
                    // blocking call does.
                    callback.onFailed(ServiceResponseUtils.createServiceInvokeException(e));
                }
            }

            public void networkException() {
                if (callback != null) {
                    callback.networkException();
                }
            }
        });
    }

}
