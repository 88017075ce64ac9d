/*
 * Connects the channel client to Android. It keeps the bound account in private SharedPreferences,
 * runs SID initialization on a background single-thread pool, and posts callback results to the
 * supplied Handler. registerReceivers installs two receivers. One listens for channel-status and
 * app-info-sync actions and has empty connection hooks. The other is guarded by a permission, and
 * in the master process it reacts to a SID-invalid broadcast by asking the provider for a new SID
 * on a multi-thread pool and handing it to CloudChannel.updateSID. Receivers are created lazily
 * and then kept, so calls to registerReceivers and unregisterReceivers need to alternate.
 */
package com.alibaba.cchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.alibaba.cchannel.core.task.RunnableCallback;
import com.alibaba.cchannel.kernel.ChannelService;
import com.alibaba.cchannel.push.receiver.CPushMessageReceiver;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

class CloudChannelHelper {

    private static final String                            TAG = "CCP:CCHelper";

    private CPushMessageReceiver                           messageReceiver;
    private BroadcastReceiver                              systemReceiver;
    private Context                                        context;
    /**
     * Every callback is posted here, so callbacks run on this handler's looper thread rather than
     * on the worker or caller thread.
     */
    Handler                                                handler;
    /**
     * Source of SIDs for initSid and the SID-invalid receiver; the constructor guarantees it is
     * non-null.
     */
    CloudChannelInitializeProvider                         provider;

    /**
     * Only provider is checked; a null context or handler surfaces later, at first use.
     */
    CloudChannelHelper(Context context, Handler handler, CloudChannelInitializeProvider provider){
        if (provider == null) {
            throw new IllegalArgumentException("the provider is null!");
        }
        this.context = context;
        this.handler = handler;
        this.provider = provider;
    }

    /**
     * A null account is ignored. commit writes synchronously, so the call returns only after the
     * preference file is updated.
     */
    void saveAccount(String account) {
        if (account != null) {
            Log.d("CCP", "save account:" + account);
            SharedPreferences sp = context.getSharedPreferences(CloudChannelConstants.CACHE_CONNECTION_INFO,
                                                                Context.MODE_PRIVATE);
            sp.edit().putString(CloudChannelConstants.ACCOUNT, account).commit();
        }
    }

    /**
     * Returns "" rather than null when no account has been saved.
     */
    public String getAccount() {
        SharedPreferences sp = context.getSharedPreferences(CloudChannelConstants.CACHE_CONNECTION_INFO,
                                                            Context.MODE_PRIVATE);
        String account = sp.getString(CloudChannelConstants.ACCOUNT, "");
        Log.d("CCP", "get account:" + account);
        return account;
    }

    /**
     * Removes only the account entry; other entries in the same preferences file stay.
     */
    public void removeAccount() {
        SharedPreferences sp = context.getSharedPreferences(CloudChannelConstants.CACHE_CONNECTION_INFO,
                                                            Context.MODE_PRIVATE);
        sp.edit().remove(CloudChannelConstants.ACCOUNT).commit();
    }

    /**
     * With a null callback the result is dropped silently. A throw from onSuccess is caught and
     * logged, so it does not escape into the handler's looper.
     */
    void invokeSuccessCallback(final RunnableCallback callback, final Object result) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable t) {
                        Log.e(TAG, "fail to call callback.onSuccess:" + callback + " by result:" + result, t);
                    }
                }
            });
        }
    }

    /**
     * Unlike the success path, a null callback rethrows the exception, wrapped in
     * RuntimeException, on the calling thread. Inside initSid this escapes the catch block before
     * its Log.e line runs.
     */
    void invokeFailedCallback(final RunnableCallback callback, final Exception e) {
        if (callback == null) {
            throw new RuntimeException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailed(e);
                } catch (Throwable t) {
                    Log.e(TAG, "fail to call callback.onFailed:" + callback + " by exception:" + e, t);
                }
            }
        });
    }

    /**
     * Submitted to the single-thread pool, so successive calls run one at a time in submission
     * order. init(false, null) lets the provider return a cached SID instead of fetching.
     */
    void initSid(Context context, final RunnableCallback<String> callback) {
        Runnable o = new Runnable() {

            @Override
            public void run() {
                try {
                    // A null SID from the provider still goes to onSuccess, not onFailed.
                    invokeSuccessCallback(callback, provider.init(false, null));
                } catch (Exception e) {
                    invokeFailedCallback(callback, e);
                    Log.e("CCP", "fail to initSid : ", e);
                }
            }
        };

        ThreadPoolFactory.getSingleThreadPool().execute(o);
    }

    /**
     * The anonymous receiver overrides both connection hooks with empty bodies, so status
     * broadcasts trigger no action of their own here.
     */
    void registerReceivers() {
        if (messageReceiver == null) {
            messageReceiver = new CPushMessageReceiver() {

                public void onStatusChangedToConnected() {
                }

                public void onStatusChangedToDisconnected() {
                }
            };
        }

        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(CloudChannelConstants.CHANNEL_STATUS_ACTION);
        systemFilter.addAction(CloudChannelConstants.APP_INFO_SYNC_ACTION);
        // Registered without a permission argument; the SID-invalid receiver below is the one
        // guarded by BROADCAST_PERMISSION.
        context.registerReceiver(messageReceiver, systemFilter);

        if (systemReceiver == null) {
            systemReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    // Only the SID-invalid action is handled; any other action delivered here is
                    // ignored.
                    if (CloudChannelConstants.CHANNEL_SID_INVALID_ACTION.equals(action)) {
                        final CloudChannel instance = CloudChannel.getInstance();
                        // Only the master process refreshes the SID, so one broadcast does not
                        // start a fetch in every process that registered.
                        if (instance.isMaster(context) && provider != null) {
                            // The fetch runs on a pool so onReceive returns at once; intent and
                            // context are captured as finals for the worker.
                            ThreadPoolFactory.getMultiThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A broadcast without the extra counts as forced, although
                                        // the provider may still serve a cached SID within its own
                                        // throttle window.
                                        boolean force = intent.getBooleanExtra(CloudChannelConstants.forceKey, true);
                                        String sid = provider.init(force, null);

                                        if (Log.isLoggable(TAG, Log.INFO)) {
                                            Log.i(TAG, "fetch new sid by force:" + force);
                                        }
                                        // A null or blank SID is logged and never passed to
                                        // updateSID, so the current SID stays in place.
                                        if (sid == null || sid.trim()
                                                                       .equals("")) {
                                            Log.e(TAG, "fail to fetch sid by provider:" + provider);
                                        } else {
                                            instance.updateSID(sid);
                                        }
                                    } catch (Exception e) {
                                        // Failures are only logged; the broadcast sender gets no
                                        // reply.
                                        Log.e("CCP", "Failed to fetch sid. CloudChannel" + " will be disabled!", e);
                                    }
                                }
                            });
                        }
                    }
                }
            };
        }
        IntentFilter sysFilter = new IntentFilter();
        sysFilter.addAction(CloudChannelConstants.CHANNEL_SID_INVALID_ACTION);
        // The null scheduler makes onReceive run on the main thread; only senders holding
        // BROADCAST_PERMISSION reach this receiver.
        context.registerReceiver(systemReceiver, sysFilter, ChannelService.BROADCAST_PERMISSION, null);
    }

    /**
     * The fields are not cleared, so calling this twice without registerReceivers in between makes
     * Android throw IllegalArgumentException for a receiver that is no longer registered.
     */
    void unregisterReceivers() {
        if (messageReceiver != null) {
            context.unregisterReceiver(messageReceiver);
        }
        if (systemReceiver != null) {
            context.unregisterReceiver(systemReceiver);
        }
    }

}
