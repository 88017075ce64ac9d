/*
 * Declares a remote service call in two forms: one hands the outcome to a callback, the other
 * returns the response or throws.
 */
package com.alibaba.cchannel.rpc.plugin;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;

public interface RpcService {
    public void call(final ServiceRequest request, final ServiceRequestCallback callback);
    public ServiceResponse call(final ServiceRequest request) throws ServiceInvokeException;
}
