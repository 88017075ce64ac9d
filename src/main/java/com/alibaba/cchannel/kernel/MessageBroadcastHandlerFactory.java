/*
 * Delivers pushes from the channel to installed apps as Android broadcasts. The factory builds
 * DefaultImpl, whose app table starts from the given mapping plus one entry per offline attach
 * task. Each push is routed by appID to the matching package, and an appID with no entry is
 * detached from the server. Channel status changes go out as an untargeted status broadcast.
 */
package com.alibaba.cchannel.kernel;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alibaba.cchannel.kernel.support.AttachTask;
import com.alibaba.cchannel.kernel.support.OfflineTaskManager;
import com.alibaba.cpush.client.ChannelStatus;
import com.alibaba.cpush.client.CloudChannelClient;
import com.alibaba.cpush.codec.Push;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MessageBroadcastHandlerFactory {

	private static final String TAG = "CCP:MBHFactory";
	
	public MessageBroadcastHandler createPushMessageHandler(
			Map<String, Map<String, String>> appMapping,
			OfflineTaskManager offlineTaskManager) {
		return new DefaultImpl(appMapping, offlineTaskManager);
	}

	public class DefaultImpl implements MessageBroadcastHandler {

		private Map<String, Map<String, String>> appMapping;

		public DefaultImpl(Map<String, Map<String, String>> appMapping,
				OfflineTaskManager offlineTaskManager) {
			this.appMapping = initAppMapping(appMapping, offlineTaskManager);
		}
		
		/**
		 * When a map is supplied it is filled in place, so the caller's map gains the attach-task
		 * entries, and a uid already present is overwritten. For example, a task with uid 10023
		 * and appID 5 becomes key "10023" holding appID "5" and its packageName.
		 */
		private Map<String, Map<String, String>> initAppMapping(Map<String, Map<String, String>> appMapping,
				OfflineTaskManager offlineTaskManager) {
			if (null == appMapping) {
				appMapping = new HashMap<String, Map<String,String>>();
			}
			List<AttachTask> attachTaskList = offlineTaskManager.getAttachService().getAttachList();
			if(null != attachTaskList && attachTaskList.size()>0) {
				for(AttachTask at:attachTaskList) {
					Map<String, String> appMap = new HashMap<String, String>(); 
					appMap.put("appID", "" + at.getAppID());
					appMap.put("packageName", at.getPackageName());
					appMapping.put( ""+at.getUid(), appMap);
				}
			}
			return appMapping;
		}

		@Override
		public void onReceivedMessage(Push push, Context context, Handler handler, CloudChannelClient call) {

			// Rejects a null push, an appID of zero or below, and content that is null or only
			// zero or one byte long.
			if (null == push || push.appID <= 0 || null == push.content || push.content.length <= 1) {
				Log.e(TAG, " illegal  message:" + push);
			} else {
				String packageName = null;
				// The scan never stops early, so when several entries share the appID, the last
				// one visited wins. Each non-null entry needs a numeric appID string, or parseInt
				// throws.
				for (Iterator<Entry<String, Map<String, String>>> iterator = appMapping.entrySet().iterator(); iterator.hasNext();) {
					Entry<String, Map<String, String>> next = iterator.next();
					Map<String, String> value = next.getValue();
					if (null != value) {
						if (push.appID == Integer.parseInt(value.get("appID"))) {
							packageName = value.get("packageName");
						}
					}
				}

				if (null != packageName) {
					Intent intent = new Intent();
					intent.setAction("com.alibaba.cchannel.action.NOTIFICATION");
					intent.setPackage(packageName);
					intent.putExtra("message_data", push.content);
					intent.putExtra("appID", push.appID);
					intent.putExtra("messageId", push.messageID);
					// FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12; it lets the broadcast
					// reach an app that is in the stopped state. setFlags replaces all other flags
					// on the intent.
					if (Build.VERSION.SDK_INT >= 12) {
						intent.setFlags(32/* Intent.FLAG_INCLUDE_STOPPED_PACKAGES */);
					}
					if (Log.isLoggable(TAG, Log.INFO)) {
						Log.i(TAG, "sendBroadcast intent:" + intent + " to packageName:" + packageName);
					}
					context.sendBroadcast(intent);
				} else {
					if (Log.isLoggable(TAG, Log.WARN)) {
						Log.w(TAG, "can't find AppId:" + push.appID + " from appMapping:" + appMapping + " and detach it!");
					}
					// The detach Future is not awaited; only a failure to send the request is
					// caught and logged here.
					try {
						//detach it
						call.detach(push.appID);
					} catch (Exception e) {
						Log.e(TAG, "detach", e);
					}
				}
			}
		}

		@Override
		public void onChannelStatusChanged(Context context, Handler handler, ChannelStatus status) {
			Intent intent = new Intent("com.alibaba.cchannel.action.CHANNEL_STATUS");
			// Statuses other than the three mapped below put a null string in this extra.
			intent.putExtra("channel_status", convertStatus(status));
			context.sendBroadcast(intent);
		}

		private String convertStatus(ChannelStatus status) {
			String statusStr = null;
			if (ChannelStatus.CONNECTED == status) {
				statusStr = "connected";
			} else if (ChannelStatus.CONNECTING == status) {
				statusStr = "connecting";
			} else if (ChannelStatus.DISCONNECTED == status) {
				statusStr = "disconnected";
			}
			return statusStr;
		}
	}

}
