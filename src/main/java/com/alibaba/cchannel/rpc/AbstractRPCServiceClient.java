/*
 * Fetches a session id from the CloudChannel initialize provider and stores it on a request;
 * subclasses call assembleSid before each call, passing force to ask for a fresh id.
 */
package com.alibaba.cchannel.rpc;

import android.os.Looper;
import android.util.Log;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.CloudChannelInitializeProvider;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class AbstractRPCServiceClient implements RPCServiceClient{
	
	private static final String TAG = "CCP:Client";
	
	public void assembleSid(final ServiceRequest request,final boolean force) {
		final CloudChannelInitializeProvider initializeProvider = CloudChannel.getInstance().getInitializeProvider();
		if(initializeProvider == null){
			throw new IllegalStateException("CloudChannel's initializeProvider isn't init!");
		}
		
		if(force){
			Log.w(TAG,"force init sid for request:" + request);
		}
		
		String sid = null;
		// On the main looper, init runs on a pooled thread with a 5 second wait, and a timeout or
		// task failure is rethrown wrapped in RuntimeException; elsewhere init runs in place.
		if(Looper.getMainLooper().equals(Looper.myLooper())){
			Future<String> result = ThreadPoolFactory.getMultiThreadPool().getExecutorService().submit(new Callable<String>() {

				@Override
				public String call() throws Exception {
					
					return initializeProvider.init(force,request.getSessionFilter());
				}
			});
			
			try {
				sid = result.get(5, TimeUnit.SECONDS);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}else{
			sid =  initializeProvider.init(force,request.getSessionFilter());
		}
		
		// A null sid fails here, so no request leaves without one.
		if(sid == null){
			throw new IllegalStateException("sid is null!");
		}

		request.setSID(sid);
	}
}
