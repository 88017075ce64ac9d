/*
 * Receives an async call's response, invocation failure or network problem.
 */
package com.alibaba.cchannel.rpc;

public interface ServiceRequestCallback {

	void onSuccess(ServiceResponse response);
	
	void onFailed(ServiceInvokeException e);
	
	void networkException();
}
