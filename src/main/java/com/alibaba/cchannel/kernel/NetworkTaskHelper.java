/*
 * Runs each network task on its own new thread while holding a wake lock tagged with the trace ID.
 * A ChannelException is passed to the task's own onException, anything else is only logged, and
 * the lock is released at the end in every case.
 */
package com.alibaba.cchannel.kernel;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.alibaba.cpush.client.ChannelException;

class NetworkTaskHelper {
	
	private static final String TAG = "CCP:NetTaskHelper";
	PowerManager powerManager;

	public NetworkTaskHelper(ChannelService channelService) {
		powerManager = (PowerManager) channelService.getHostService().getSystemService(Context.POWER_SERVICE);
	}

	public void executeNetworkTask(final NetworkTask networkTask, final String traceId) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, traceId);
				try {
					try {
						// A failed acquire is ignored so that the task still runs, only without
						// the wake lock.
						wakeLock.acquire();
					} catch (Throwable e) {
						// ignore
					}
					try {
						networkTask.invoke();
					} catch (ChannelException e) {
						networkTask.onException(e);
					} catch (Throwable e) {
						Log.e(TAG, "fail to invoke networkTask:" + networkTask, e);
					}
				} finally {
					try {
						// Errors on release, as when the acquire had failed, are swallowed so the
						// thread still ends quietly.
						wakeLock.release();
					} catch (Throwable e) {
						// ignore
					}
				}
			}
		}, "(NetworkTaskHelper): executeNetworkTask").start();
	}

	interface NetworkTask {

		void invoke() throws ChannelException;

		void onException(ChannelException exception);

	}

}
