/*
 * Contract for sending a ServiceRequest blocking or with a callback, plus the byte flags
 * ServiceRequest.toBytes writes for request kind and serialization.
 */
package com.alibaba.cchannel.rpc;

public interface RPCServiceClient {
	
	public static final byte WITHOUT_META = (byte)(1 << 1);
	public static final byte WITH_META = 0;
	
	public static final byte JSON = 0;
	public static final byte BINARY = (byte)1;
	public static final byte CUSTOM = (byte)(1 << 1);
	
	public static final byte PURE_HTTP = (byte)(1 << 0);
	
	ServiceResponse call(ServiceRequest request) throws ServiceInvokeException;
	
	void call(ServiceRequest request,ServiceRequestCallback callback);
}
