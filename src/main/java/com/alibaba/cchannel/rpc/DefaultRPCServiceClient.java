/*
 * Attaches a session id, then sends over TCP when CloudChannel reports it is ready to communicate,
 * otherwise over HTTP. When the transport fails with INVALID_SID, both the blocking and the
 * callback call force a new sid and retry exactly once; other failures pass through unchanged.
 */
package com.alibaba.cchannel.rpc;

import android.util.Log;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.rpc.impl.HttpRPCSerivceClient;
import com.alibaba.cchannel.rpc.impl.TCPBasedRPCServiceClient;

public class DefaultRPCServiceClient extends AbstractRPCServiceClient {

	private static final String TAG = "CCP-Client";
	private  RPCServiceClient tcpBasedRPCServiceClient;
	private  RPCServiceClient httpBasedRPCServiceClient;

	@Override
	public ServiceResponse call(ServiceRequest request)
			throws ServiceInvokeException {

		try {
			
			assembleSid(request,false);
			
			return this.getRpcServiceClient().call(request);
		} catch (ServiceInvokeException e) {
			if(!ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(e.getExceptionType())){
				throw e;
			}
			
			// The retry is not wrapped in its own catch, so a second INVALID_SID reaches the
			// caller.
			assembleSid(request,true);
			
			return this.getRpcServiceClient().call(request);
		}
	}

	@Override
	public void call(final ServiceRequest request,final ServiceRequestCallback callback) {

		try {
			assembleSid(request,false);
			
			this.getRpcServiceClient().call(request, new ServiceRequestCallback() {
				@Override
				public void onSuccess(ServiceResponse response) {
					callback.onSuccess(response);
				}

				@Override
				public void onFailed(ServiceInvokeException e) {
					if(ServiceInvokeException.ServiceInvokeExceptionType.INVALID_SID.equals(e.getExceptionType())){
						try{
							// The retry hands the caller's callback straight to the transport, so
							// a second INVALID_SID goes to onFailed without another attempt.
							assembleSid(request,true);
							getRpcServiceClient().call(request, callback);
						}catch(Exception ex){
							callback.onFailed(new ServiceInvokeException(ex));
						}
					}else{
						callback.onFailed(e);
					}
				}

				@Override
				public void networkException() {
					callback.networkException();
				}
			});
		} catch (Exception e) {
			// Failures from assembleSid or from starting the call are reported through onFailed as
			// SYSTEM_ERROR rather than thrown.
			callback.onFailed(new ServiceInvokeException(e));
		}
	}

	/**
	 * Each transport client is created on first use and then reused; the choice is made again on
	 * every call, so it follows the current channel state.
	 */
	final RPCServiceClient getRpcServiceClient(){
		if(CloudChannel.getInstance().isReadyForCommunicate()){
			if(tcpBasedRPCServiceClient == null){
				tcpBasedRPCServiceClient = new TCPBasedRPCServiceClient();
			}
			Log.d(TAG,"call with TCP ...");
			return tcpBasedRPCServiceClient;
		}else{
			if(httpBasedRPCServiceClient == null){
				httpBasedRPCServiceClient = new HttpRPCSerivceClient();
			}
			Log.d(TAG,"call with HTTP ...");
			return httpBasedRPCServiceClient;
		}
	}
}
