/*
 * Binder-side implementation of IChannelService for client apps. It identifies each caller by
 * getCallingUid, maps the uid to a package through PackageManager, and looks the uid up in the
 * channel service's app mapping, whose entries carry "appID" and "packageName". Requests go
 * through CloudChannelClient and block for up to REQUEST_TIMEOUT seconds, with failures wrapped as
 * the cause of a RemoteException. Calls that change server-side state go through executeTask,
 * which runs them now when the channel is ready and otherwise hands them to the channel service as
 * offline tasks. The main package is treated as master: only it may call _mappingMaster, and
 * isReadyForCommunicate skips the binding check for it.
 */
package com.alibaba.cchannel.kernel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.core.IChannelService;
import com.alibaba.cchannel.kernel.support.OfflineTask;
import com.alibaba.cchannel.kernel.support.ReportTask;
import com.alibaba.cchannel.rpc.TcpResponse;
import com.alibaba.cchannel.utils.SystemUtils;
import com.alibaba.cpush.client.CloudChannelClient;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.Response;
import com.alibaba.cpush.codec.StatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class IChannelServiceStub extends IChannelService.Stub {

	private static final String TAG = "CCP:IChannelServiceStub";

	ChannelService channelService;

	/**
	 * Seconds, passed to Future.get.
	 */
	public static final int REQUEST_TIMEOUT = 15;
	private static final String ADD_TAG = "/putTagOnDevice";
	private static final String REMOVE_TAG = "/delTagOnDevice";
	private static final String SET_ACCEPT_TIME_URL = "/alipushManagerService/setAppDeviceAcceptConfig";

	public IChannelServiceStub(ChannelService channelService) {
		super();
		this.channelService = channelService;
	}

	@Override
	public String getDeviceID() throws RemoteException {
		return channelService.getDeviceID();
	}

	public boolean addTag(String tagName) throws RemoteException {
		return processTag(tagName, ADD_TAG);
	}

	public boolean removeTag(String tagName) throws RemoteException {
		return processTag(tagName, REMOVE_TAG);
	}

	public int getAppId() throws RemoteException {
		return getAppID();
	}

	@Override
	public void bindAccountWithSID(final int platformID, final String sid, final String account) throws RemoteException {
		// The caller's uid is read here on the binder thread and passed into the task as a value,
		// because a deferred task may run where getCallingUid no longer names this caller.
		final int uid = getCallingUid();
		String packageName = getPackageName(uid);
		if (packageName == null) {
			Log.e(TAG, "bindAccount (invalid caller ...)");
			return;
		}

		// Attaches only when the mapping helper says this uid and account need it.
		if (channelService.getAppMappingHelper().needToAttach(uid, account)) {
			buildAttachTask(uid, platformID, sid, account, packageName, true);
		}
	}

	@Override
	public void _mappingMaster(int appID, String appKey) {
		int uid = getCallingUid();
		String packageName = getPackageName(uid);
		// An unknown uid yields a null package name, which fails this comparison and is rejected.
		if (channelService.getMainPackageName().equals(packageName)) {
			channelService.getAppMappingHelper().mappingApp(uid, appID, packageName, appKey);
		} else {
			Log.e(TAG, "mappingMaster (invalid caller ...)");
			return;
		}

	}

	@Override
	public void reconnect(String host) throws RemoteException {
		channelService.reconnect(host);
	}

	@Override
	public TcpResponse request(byte commandType, int appID, String method, String account, byte protocolType, byte[] content) throws RemoteException {
		CloudChannelClient channelClient = channelService.getChannelClient();
		// Fails before sending anything if there is no connected client.
		if (channelClient == null || !channelClient.isConnected()) {
			RemoteException remoteException = new RemoteException();
			remoteException.initCause(new RuntimeException("Channel is not opened!"));
			throw remoteException;
		}
		try {
			Future future = channelClient.request(commandType, appID, method, account, protocolType, content);
			// Timeout, interruption and request failure all reach the catch below and are rethrown
			// as a RemoteException cause.
			Response response = (Response) future.get(REQUEST_TIMEOUT, TimeUnit.SECONDS);
			TcpResponse tcpResponse = null;
			if (response != null) {
				tcpResponse = new TcpResponse();
				// Status codes not listed leave channelStatusCode as TcpResponse sets it, and the
				// payload is copied only for code 0; a null response returns null.
				switch (response.statusCode) {
				case success:
					tcpResponse.channelStatusCode = 0;
					break;
				case reject_rpc_invoke_fail:
					tcpResponse.channelStatusCode = 9;
					break;
				case reject_invalid_sid:
					tcpResponse.channelStatusCode = 10;
					break;
				default:
					break;
				}
				if (tcpResponse.channelStatusCode == 0) {
					tcpResponse.payload = response.payload;
				}
			}
			return tcpResponse;
		} catch (Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.initCause(e);
			throw remoteException;
		}
	}

	@Override
	public void unbindAccount(final String sid, final int platformID) throws RemoteException {
		int uid = getCallingUid();
		Map<String, String> appInfo = getAppInfo(uid);
		if (appInfo != null) {
			String packageName = getPackageName(getCallingUid());
			// Unbinding reuses the attach path with an empty account; isBindAttach only changes
			// the log label.
			buildAttachTask(uid, platformID, sid, "", packageName, false);
		}
	}

	@Override
	public void unregister() throws RemoteException {
		final int uid = getCallingUid();
		executeTask(new OfflineTask() {
			public void execute(CloudChannelClient channelClient) throws Exception {
				Map<String, String> appInfo = getAppInfo(uid);
				if (appInfo != null) {
					// The appID is stored as a string; a parse failure propagates out of the task.
					DetachACK ack = (DetachACK) channelClient.detach(Integer.parseInt(appInfo.get("appID"))).get(REQUEST_TIMEOUT, TimeUnit.SECONDS);
					if ((ack == null) || ack.statusCode == StatusCode.reject_identity_invalid) {
						Log.e(TAG, "unregister (Invalid appID or appKey)");
					}
					// The mapping is removed even when the server rejects the detach or returns no
					// ack.
					channelService.getAppMappingHelper().removeApp(uid);
				}
			}
		});
	}

	public String innerRequest(String method, String content) throws RemoteException {
		CloudChannelClient channelClient = channelService.getChannelClient();
		if (channelClient == null || !channelClient.isConnected()) {
			RemoteException remoteException = new RemoteException();
			remoteException.initCause(new RuntimeException("Channel is not opened!"));
			throw remoteException;
		}
		try {
			Future future = channelClient.innerRequest(method, content);
			InnerResponse response = (InnerResponse) future.get(REQUEST_TIMEOUT, TimeUnit.SECONDS);
			return response != null ? response.responseBody : null;
		} catch (Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.initCause(e);
			throw remoteException;
		}
	}

	public void wakeup() throws RemoteException {
		channelService.wakeup();
	}

	public void reportMessage(long messageId, byte statusCode, boolean forceRequest) throws RemoteException {
		int appId = getAppID();
		// -1 means the caller is unbound or its appID is unparsable, so the report is silently
		// dropped.
		if (appId != -1) {
			if (forceRequest) {
				ReportTask reportTask = new ReportTask();
				reportTask.setAppID(appId);
				reportTask.setMsgId(messageId);
				reportTask.setStatus(statusCode);
				executeTask(reportTask);
			} else {
				channelService.ackMessage(appId, messageId, statusCode);
			}
		}
	}

	public void setAcceptTime(final int startHour, final int startMinute, final int endHour, final int endMinute) throws RemoteException {
		// Resolved before deferral because getAppID depends on the calling uid.
		final int appId = getAppID();
		executeTask(new OfflineTask() {
			public void execute(CloudChannelClient channelClient) throws Exception {
				if (appId != -1) {
					byte acceptType;
					// Start equal to end, including all zeros, gives 0 (e.g. 8:30–8:30);
					// 0:00–23:59 gives 2; any other range, e.g. 22:00–7:00, gives 1.
					if (((startHour == 0) && (startMinute == 0) && (endHour == 0) && (endMinute == 0)) || ((startHour == endHour) && (startMinute == endMinute))) {
						acceptType = 0;
					} else if ((startHour == 0) && (startMinute == 0) && (endHour == 23) && (endMinute == 59)) {
						acceptType = 2;
					} else {
						acceptType = 1;
					}
					Log.d(TAG, "startH:" + startHour + ", startMS:" + startMinute + ", endH:" + endHour + ", endMS:" + endMinute + ", acceptType:" + acceptType);
					try {
						JSONObject params = new JSONObject();
						params.put("appId", appId);
						params.put("deviceId", channelService.getDeviceID());
						params.put("acceptType", Integer.valueOf(acceptType));
						params.put("startHour", Integer.valueOf(startHour));
						params.put("startMinute", Integer.valueOf(startMinute));
						params.put("endHour", Integer.valueOf(endHour));
						params.put("endMinute", Integer.valueOf(endMinute));
						Future future = channelClient.innerRequest(SET_ACCEPT_TIME_URL, params.toString());
						InnerResponse response = (InnerResponse) future.get(15L, TimeUnit.SECONDS);
						if (response != null) {
						}
					} catch (Exception e) {
						Log.e(TAG, "setAcceptTime request failed", e);
						// Rethrown so an immediate run surfaces as a RemoteException from
						// executeTask.
						throw e;
					}
				}
			}
		});
	}

	public String getMainPackageName() throws RemoteException {
		return channelService.getMainPackageName();
	}

	public List<String> getAttachedApplications() throws RemoteException {
		// Collects the "packageName" value of every mapping entry, in map iteration order.
		List packages = new ArrayList();
		Map<?, ?> mapping = channelService.getAppMapping();
		for (Map.Entry entry : mapping.entrySet()) {
			Map appInfo = (Map) entry.getValue();
			packages.add(appInfo.get("packageName"));
		}
		return packages;
	}

	@Override
	public byte getSDKVersion() {
		return channelService.getSDKVersion();
	}

	@Override
	public void restart() throws RemoteException {
		SystemUtils.restartSelf(channelService.getHostService());
	}

	@Override
	public boolean isReadyForCommunicate() throws RemoteException {
		int uid = getCallingUid();
		boolean readyForCommunicate = channelService.isReadyForCommunicate();
		// Other callers also need a binding for their uid; the master gets the channel state
		// alone.
		if (!isMaster(uid)) {
			if (readyForCommunicate && getAppInfo(uid) != null) {
				readyForCommunicate = true;
			} else {
				readyForCommunicate = false;
			}
		}
		return readyForCommunicate;
	}

	/**
	 * When ready, the task runs synchronously on the binder thread and its exception becomes a
	 * RemoteException; when not, it is queued and the call returns without error.
	 */
	private void executeTask(OfflineTask task) throws RemoteException {
		CloudChannelClient channelClient = channelService.getChannelClient();
		boolean ready = channelService.isReadyForCommunicate();
		if (ready) {
			try {
				task.execute(channelClient);
			} catch (Exception e) {
				RemoteException exception = new RemoteException();
				exception.initCause(e);
				throw exception;
			}
		} else {
			channelService.addOfflineTask(task);
		}
	}

	private void buildAttachTask(final int uid, final Integer platformID, final String sid, final String account, final String packageName, final boolean isBindAttach) throws RemoteException {
		executeTask(new OfflineTask() {
			public void execute(CloudChannelClient channelClient) throws Exception {
				// Without a sid nothing is sent; the call only logs.
				if (!TextUtils.isEmpty(sid)) {
					Log.d(TAG, "sid is :" + sid);
					AttachACK ack = (AttachACK) channelClient.attachWithSID((byte) 18, platformID, sid, account, packageName).get(IChannelServiceStub.REQUEST_TIMEOUT, TimeUnit.SECONDS);
					if ((ack == null) || ack.statusCode == StatusCode.reject_identity_invalid) {
						Log.e(TAG, "bindAccount (" + "Invalid appKey" + ")");
					} else {
						// A successful ack records the server-assigned appID for this uid and
						// package.
						IChannelServiceStub.this.channelService.getAppMappingHelper().mappingApp(uid, ack.appID, packageName, account);
						Log.d(IChannelServiceStub.TAG, String.format("%s (%s) : %s , master(%s)", new Object[] { isBindAttach ? "bindAccount" : "unbindAccount", Integer.valueOf(ack.appID), ack.statusCode, IChannelServiceStub.this.channelService.getMainPackageName() }));
					}
				} else {
					Log.d(IChannelServiceStub.TAG, "sid is null so return;");
				}
			}
		});
	}

	/**
	 * Returns the first package registered for the uid, or null when the uid has none.
	 */
	private String getPackageName(int uid) {
		Context context = channelService.getHostService();
		PackageManager pm = context.getPackageManager();
		String[] packageNames = pm.getPackagesForUid(uid);
		if ((packageNames != null) && (packageNames.length > 0)) {
			return packageNames[0];
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	final Map<String, String> getAppInfo(int uid) {
		// The mapping is keyed by the uid as a decimal string, e.g. uid 10057 becomes "10057".
		Map appInfo = (Map) channelService.getAppMapping().get("" + uid);
		if ((appInfo == null) || (appInfo.isEmpty())) {
			Log.e(TAG, "App ('" + getPackageName(uid) + "' is not bind.)");
			return null;
		}
		return appInfo;
	}

	final int getAppID() {
		Map appInfo = getAppInfo(getCallingUid());
		if (Log.isLoggable(TAG, 4)) {
			Log.i(TAG, "appInfo:" + appInfo + ",getCallingUid():" + getCallingUid());
		}
		int appID = -1;
		if ((appInfo != null) && (appInfo.containsKey("appID"))) {
			try {
				// A missing or non-numeric value leaves appID at -1.
				appID = Integer.parseInt((String) appInfo.get("appID"));
			} catch (Exception ignored) {
			}
		}
		return appID;
	}

	/**
	 * Returns false when the caller is unbound or when anything in the request throws, including a
	 * timeout.
	 */
	private boolean processTag(String tag, String method) throws RemoteException {
		Map appInfo = getAppInfo(getCallingUid());
		if (appInfo == null) {
			return false;
		}
		try {
			JSONObject params;
			params = new JSONObject();
			params.put("appId", appInfo.get("appID"));
			params.put("tagName", tag);
			CloudChannelClient channelClient = channelService.getChannelClient();
			Future future = channelClient.innerRequest(method, params.toString());
			// the response itself is not evaluated; only a failed request counts as failure
			InnerResponse response = (InnerResponse) future.get(REQUEST_TIMEOUT, TimeUnit.SECONDS);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private boolean isMaster(int uid) {
		try {
			// An unknown uid gives a null package name, so the result is false.
			return getMainPackageName().equals(getPackageName(uid));
		} catch (RemoteException e) {
		}
		return false;
	}

}
