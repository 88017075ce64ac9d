/*
 * Keeps one long-lived push channel to a server open on behalf of a host Android service and
 * passes what arrives on it to the apps. onCreate reads the platform key, environment and account
 * from the "connection_info" preferences, sets up the security box, a background handler thread,
 * the receivers and the alarm intents, then starts the first connection. doInitOrOpenChannel loads
 * the server configuration and builds the client; the ServerCallback then drives the protocol:
 * open, then SID connect or token reconnect, then keep-alive pings and pushes. Failures go through
 * startChannelCheckSchedule, which sets retry alarms that come back as intents to onStartCommand.
 * The state shared across threads is held in the atomic flags, connectionToken, the server lists
 * and the retry counters.
 */
package com.alibaba.cchannel.kernel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.CloudChannelEnv;
import com.alibaba.cchannel.Platform;
import com.alibaba.cchannel.config.Config;
import com.alibaba.cchannel.config.ServerInfo;
import com.alibaba.cchannel.core.AbstractDynamicService;
import com.alibaba.cchannel.core.IChannelService;
import com.alibaba.cchannel.core.config.ConfigManager;
import com.alibaba.cchannel.core.config.ConfigManager.ConfigType;
import com.alibaba.cchannel.core.security.ClientSideSecurityBoxForSecurityguard;
import com.alibaba.cchannel.kernel.NetworkTaskHelper.NetworkTask;
import com.alibaba.cchannel.kernel.support.AppMappingHelper;
import com.alibaba.cchannel.kernel.support.KeepAliveUtils;
import com.alibaba.cchannel.kernel.support.NetworkUtils;
import com.alibaba.cchannel.kernel.support.OfflineTask;
import com.alibaba.cchannel.kernel.support.OfflineTaskManager;
import com.alibaba.cchannel.kernel.support.ReportTask;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.utils.AlarmUtils;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cpush.client.ChannelStatus;
import com.alibaba.cpush.client.CloudChannelClient;
import com.alibaba.cpush.client.ServerCallback;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.ConnectACK;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.PingRequest;
import com.alibaba.cpush.codec.PingRequestACK;
import com.alibaba.cpush.codec.Push;
import com.alibaba.cpush.codec.ReconnectACK;
import com.alibaba.cpush.codec.Response;
import com.alibaba.cpush.codec.StatusCode;
import com.alibaba.cpush.codec.UnknownSession;
import com.alibaba.cpush.codec.support.NetworkInfo;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Works like a Service but runs inside the inherited hostService, which supplies the Context for
 * preferences, receivers, alarms and broadcasts. onCreate must run before any other method,
 * because it builds the handler, the helpers and the pending intents that every later path uses.
 */
public class ChannelService extends AbstractDynamicService {

    /**
     * Action of the keep-alive alarm. When it arrives in onStartCommand, the channel is reopened
     * if it is down, or pinged if it is up.
     */
    public static final String KEEP_ALIVE_ACTION = "com.alibaba.cpush.KEEP_ALIVE";
    /**
     * Action of the retry alarm set by startChannelCheckSchedule. onStartCommand answers it with a
     * non-forced initOrOpenChannel.
     */
    public static final String RECONNECT_ACTION = "com.alibaba.cpush.RECONNECT_ACTION";
    /**
     * Action of the broadcast that asks for an app's package to be removed from the app mapping.
     */
    private static final String DETACH_ACTIION = "com.alibaba.cchannel.app.detach";
    private static final String TAG = "CCP:ChannelService";
    /**
     * Registered in onCreate so that connectivity changes can restart the retry cycle and reopen
     * the channel.
     */
    private static final IntentFilter CONNECTIVITY = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Passed as the delay of every retry alarm, and restored as retry_step whenever the network
     * changes.
     */
    private static final int DEFAULT_RETRY_STEP = 3;
    private static final IntentFilter DETACH_FILTER = new IntentFilter(DETACH_ACTIION);
    public static final String ACCOUNT = "account";
    public static final String PACKAGE_NAME = "packageName";
    /** Signature permission guarding the channel's broadcasts between the app and the channel service. */
    public static final String BROADCAST_PERMISSION = "com.alibaba.cchannel.permission.BROADCAST";

    /**
     * Monitor that ping() waits on and onPingResponse notifies, so a blocking heartbeat can finish
     * early when the reply arrives.
     */
    final Object pingStatusLock;
    /**
     * Registered with BROADCAST_PERMISSION, so only senders that hold that permission can make it
     * drop a package from the app mapping.
     */
    private final BroadcastReceiver appDetachEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (DETACH_ACTIION.equals(action)) {
                    String packageName = intent.getStringExtra(PACKAGE_NAME);
                    appMappingHelper.removeApp(packageName);
                }
            }
        }
    };
    /**
     * startChannelCheckSchedule sets an alarm while retry_count is 0 through 4, so one round has
     * five retries; the sixth call (retry_count 5) ends the round.
     */
    private final int MAX_RETRY_COUNT = 4;
    /**
     * Reacts to connectivity changes by resetting all retry state and reopening the channel. This
     * lets a device that has used up its retry rounds recover once the network comes back.
     */
    private final BroadcastReceiver networkChangeBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    long curr = System.currentTimeMillis();
                    // Debounce: an event less than 8 seconds after the last accepted one is
                    // ignored. Only events with a known network type move the timestamp, so
                    // UNKNOWN events never start a new window.
                    if ((curr - lastConnectivityNotificationTimestamp) > (8 * 1000)) {
                        // Refreshed before the type check, so an UNKNOWN result still replaces the
                        // stored networkInfo that the next connect or reconnect sends.
                        networkInfo = new NetworkInfo(NetworkUtils.getNetworkSP(hostService),
                                NetworkUtils.getNetworkType(hostService));
                        if (Log.isLoggable(TAG, Log.WARN)) {
                            Log.w(TAG, "network changed (" + networkInfo.networkType.name() + ")");
                        }
                        if (!NetworkInfo.NetworkType.UNKNOWN.equals(networkInfo.networkType)) {
                            lastConnectivityNotificationTimestamp = curr;
                            // Puts the retry state back to where it starts and sets canRetry
                            // again, so startChannelCheckSchedule begins a fresh first round even
                            // after earlier rounds stopped retrying.
                            retry_count = 0;
                            retry_delay = 0;
                            retry_step = DEFAULT_RETRY_STEP;
                            retry_round = 0;
                            canRetry.set(true);
                            // With an existing client only the socket is reopened. Otherwise the
                            // full path runs, which loads the config and builds a client.
                            if (channelClient != null) {
                                tryToOpenChannel();
                            } else {
                                initOrOpenChannel();
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Servers that opened successfully, in the order they first did. getBestServer takes the head,
     * so the earliest server that worked is preferred.
     */
    private LinkedList<ServerInfo> successList;
    /**
     * Servers whose open failed. getBestServer picks one of them at random only when no success
     * and no untried config server remains.
     */
    private LinkedList<ServerInfo> failedList;

    long lastConnectivityNotificationTimestamp;
    /**
     * Carrier and network type; toByte() sends it in both connect and reconnect requests.
     */
    NetworkInfo networkInfo;
    SecurityBox securityBox;
    /**
     * Lets only one doInitOrOpenChannel get past compareAndSet at a time. It is cleared on every
     * outcome: a connect or reconnect reply, an open failure, a broken channel, a timeout or an
     * exception.
     */
    AtomicBoolean starting;
    /**
     * Set to false after two exhausted retry rounds, which stops retry alarms. Set back to true by
     * a successful connect or reconnect and by a network change.
     */
    AtomicBoolean canRetry;
    /**
     * True once a connect or reconnect has succeeded, or a ping reply or push has arrived. False
     * while opening, after breaks, open failures and unknown sessions. reportMessage and wakeup
     * use it to decide whether the channel is usable.
     */
    AtomicBoolean readyFormCommunicate;

    /**
     * Start of the current open, connect or ping, used only for the durations written to the logs.
     */
    long startTime;
    int retry_step = DEFAULT_RETRY_STEP;
    int retry_count;
    int retry_delay;
    int retry_round;
    /**
     * These counters, down to channel_open_failed_count, only number log lines through
     * getWellformatNumber; no decision reads them.
     */
    int reconnect_count;
    int connect_count;
    int unknown_session_count;
    int real_heartbeat_count;
    int invalid_token_count;
    int invalid_packet_count;
    int message_count;
    int channel_open_count;
    int timeout_count;
    int channel_broken_count;
    int channel_open_failed_count;
    /**
     * Allows at most one fast ping-based resume after a socket timeout, until
     * startChannelCheckSchedule sets it back to zero.
     */
    int socket_timeout_retry_count;
    private int facking_heartbeat_count;
    private int heartbeat_running_count;

    MessageBroadcastHandler messageBroadcastHandler;
    NetworkTaskHelper networkTaskHelper;
    OfflineTaskManager offlineTaskManager;

    private List<ServerInfo> serverInfoList;
    private HandlerThread serviceHandlerThread;
    /**
     * Runs work on the dedicated background thread. It is also handed to the message handler and
     * the offline task manager for their own posting.
     */
    Handler serviceHandler;
    private IChannelService.Stub channelServiceBinder;

    private ConfigManager configManager;
    /**
     * Volatile because receivers, the handler thread and network task callbacks all read it.
     * onDestroy and forced re-initialisation set it to null.
     */
    volatile CloudChannelClient channelClient;

    /**
     * Starts from KeepAliveUtils and is replaced by the server's value in a successful ConnectACK
     * or ReconnectACK. It is the interval handed to the keep-alive alarm.
     */
    int keepAlive;

    // connection infomation
    String deviceID;
    /**
     * When not null, onChannelOpened resumes the session with reconnect instead of a new SID
     * connect. Forced reinit, tryToConnect, invalid packets and most unknown-session replies set
     * it back to null.
     */
    String connectionToken;
    /**
     * Protocol version sent to ConfigManager and in connect and reconnect requests.
     */
    byte mainVersion;
    private PendingIntent keepAlivePendingIntent;
    PendingIntent retryConnectPendingIntent;
    private long connectStartTime;

    /**
     * Milliseconds ping() waits for a PingRequestACK before it treats the network as broken.
     */
    static public int heartbeat_response_timeout = 15 * 1000;
    /**
     * Set to null at the start of each ping() and filled by the callback thread. Being volatile
     * lets the waiting thread see the reply after it wakes up.
     */
    volatile PingRequestACK lastPingResponse;

    AtomicBoolean tcpOpen;
    AtomicBoolean openFailedLog;
    /**
     * Address of the last server a reconnect was sent to. It is compared with the new server so
     * the reconnect can say whether the IP changed.
     */
    String lastServerIPAddress;
    long channelOpenedTime;
    long channelOpenTime;
    AppMappingHelper appMappingHelper;
    SharedPreferences sharedPreferences;

    /**
     * Only in-memory state is set here; everything that needs a context is built in onCreate.
     */
    public ChannelService() {
        successList = new LinkedList<ServerInfo>();
        failedList = new LinkedList<ServerInfo>();
        canRetry = new AtomicBoolean(true);
        readyFormCommunicate = new AtomicBoolean(false);
        retry_count = 0;
        retry_delay = 0;
        retry_round = 0;
        socket_timeout_retry_count = 0;
        pingStatusLock = new Object();
        heartbeat_running_count = 1;
        tcpOpen = new AtomicBoolean(false);
        openFailedLog = new AtomicBoolean(true);
        // Starting at construction time means the connectivity broadcast that arrives right after
        // registration in onCreate is debounced, since onCreate already opens the channel.
        lastConnectivityNotificationTimestamp = System.currentTimeMillis();
        starting = new AtomicBoolean(false);
    }

    /**
     * The order of the steps matters. The platform key must be known before the security box is
     * built, the security box before the config manager and the SID, and the handler and helpers
     * before initOrOpenChannel runs on the last line.
     */
    @Override
    public void onCreate() {
        mainVersion = 18;
        mainPackageName = hostService.getApplicationContext().getPackageName();
        sharedPreferences = hostService.getSharedPreferences("connection_info", Context.MODE_PRIVATE);
        // The app is expected to have stored the platform key first; the default of -1 means it is
        // missing. The environment is read before the key is checked, and valueOf throws on a
        // stored name it does not recognise.
        int platformKey = sharedPreferences.getInt("PLATFORM_CACHE_KEY", -1);
        CloudChannelConstants.ENV = CloudChannelEnv.valueOf(
                sharedPreferences.getString("ENV",
                        CloudChannelEnv.ONLINE.toString()).toUpperCase());
        if (platformKey == -1) {
            throw new IllegalStateException("platformId is not set!");
        }
        this.mainPlatformKey = platformKey;
        SecurityBox securityBox = null;
        // A SecurityBox already set up in this process is reused. An IllegalStateException from
        // the holder is logged and handled as if none existed.
        try {
            securityBox = SecurityBoxHolder.getSecurityBox();
        } catch (IllegalStateException ise) {
            Log.i(TAG, ise.getMessage());
        }
        if (securityBox == null) {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "init SecurityBox on service.onCreate.");
            }
            securityBox = new ClientSideSecurityBoxForSecurityguard(hostService, Platform.from(platformKey),
                    sharedPreferences.getString("AUTH_CODE", null));
            SecurityBoxHolder.init(securityBox);
        }
        this.securityBox = securityBox;
        this.mainAppSID = securityBox.getSID();
        this.mainAppID = securityBox.getAppID();
        // An empty string stands for "no account"; tryToConnect reads it again before every
        // connect.
        this.mainAppAccount = sharedPreferences.getString(ACCOUNT, "");

        if (Log.isLoggable(TAG, Log.INFO)) {
            // deviceID is still null here; initConfig only fills it in after the config has
            // loaded.
            Log.i(TAG, "service.onCreate by deviceId:" + deviceID + ","
                    + "mainPlatformKey:" + mainPlatformKey + ",appKey:" + securityBox.getAppKey() + ",mainAppSID:"
                    + (mainAppSID != null ? "***" : null) + ",mainAppID:" + mainAppID + ",mainPackageName:"
                    + mainPackageName + ",configUrl:"
                    + CloudChannelConstants.get_CONFIG_FETCH_URL() + ",Binder.getCallingUid():" + Binder.getCallingUid());
        }
        // One offline task manager is shared by the app mapping helper, the message handler and
        // reportMessage, so tasks queued by any of them are flushed together after a connect.
        offlineTaskManager = new OfflineTaskManager(hostService.getApplicationContext());
        appMappingHelper = new AppMappingHelper(this, offlineTaskManager);
        messageBroadcastHandler = new MessageBroadcastHandlerFactory().createPushMessageHandler(
                AppMappingHelper.getAppMapping(), offlineTaskManager);
        // Both intents target the host service class, so the alarms come back through
        // onStartCommand with these actions.
        keepAlivePendingIntent = AlarmUtils.createPendingIntent(hostService, hostService.getClass(), KEEP_ALIVE_ACTION);
        retryConnectPendingIntent = AlarmUtils.createPendingIntent(hostService, hostService.getClass(),
                RECONNECT_ACTION);
        // Background thread for posted work such as keep-alive handling and message reports.
        serviceHandlerThread = new HandlerThread("CloudChannelServiceThread");
        serviceHandlerThread.start();
        serviceHandler = new Handler(serviceHandlerThread.getLooper());
        this.keepAlive = KeepAliveUtils.getKeepAliveTime(hostService.getApplicationContext());
        this.hostService.registerReceiver(this.networkChangeBroadcastReceiver, CONNECTIVITY);
        this.hostService.registerReceiver(this.appDetachEventReceiver, DETACH_FILTER, BROADCAST_PERMISSION, null);
        this.channelServiceBinder = new IChannelServiceStub(this);
        this.networkTaskHelper = new NetworkTaskHelper(this);
        this.networkInfo = new NetworkInfo(NetworkUtils.getNetworkSP(hostService),
                NetworkUtils.getNetworkType(hostService));
        // First connection attempt. It needs the handler, helpers and network info built above.
        this.initOrOpenChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "onBind by intent:" + intent);
        }
        return this.channelServiceBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "onStartCommand action: " + intent.getAction() +
                    ",mainPlatformKey:" + mainPlatformKey + ",mainAppID:" + mainAppID + ",mainAppSID:"
                    + (mainAppSID != null ? "***" : null)
                    + ",mainAppAccount:" + mainAppAccount + ",Binder.getCallingUid():" + Binder.getCallingUid() +
                    ",intent.getPackage():" + intent.getPackage());
        }
        if (channelClient != null && KEEP_ALIVE_ACTION.equals(intent.getAction())) {
            // Posted to the service thread so that the network task, and a ping that may block for
            // up to heartbeat_response_timeout, run outside onStartCommand.
            serviceHandler.post(new Runnable() {

                @Override
                public void run() {
                    networkTaskHelper.executeNetworkTask(new NetworkTask() {

                        @Override
                        public void invoke() throws ChannelException {
                            if (!channelClient.isConnected()) {
                                channelClient.openChannel();
                            } else {
                                ping();
                            }
                        }

                        @Override
                        public void onException(ChannelException exception) {
                            // A failed reopen or an unanswered ping goes into the retry cycle.
                            startChannelCheckSchedule();
                        }
                    }, "PushLock-onStartCommand");
                }
            });
        } else if (RECONNECT_ACTION.equals(intent.getAction())) {
            initOrOpenChannel(null, false);
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "service onDestroy");
        this.serviceHandlerThread.quit();
        if (channelClient != null) {
            try {
                channelClient.closeChannel();
            } catch (Throwable ex) {
                // Close errors are ignored on purpose; the finally block still sets channelClient
                // to null, so no stale client survives.
                ;
            } finally {
                channelClient = null;
            }
        }
        this.hostService.unregisterReceiver(this.networkChangeBroadcastReceiver);
        this.hostService.unregisterReceiver(this.appDetachEventReceiver);
        this.cancelKeepAliveSchedule();
        AlarmUtils.cancelAlarm(hostService.getApplicationContext(), retryConnectPendingIntent);
        if (Config.AUTO_START_SERVER) {
            startServiceAutomaticAfterClosed(this.hostService.getApplicationContext(), 5);
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm i seconds from now whose PendingIntent starts the host
     * service again; onDestroy passes 5.
     */
    public void startServiceAutomaticAfterClosed(Context applicationContext, int i) {
        AlarmManager mgr = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.SECOND, i);
        mgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getServiceStartOperation(applicationContext));
    }

    private PendingIntent getServiceStartOperation(Context applicationContext) {
        // The intent has no action, so onStartCommand matches neither alarm action and only
        // returns START_STICKY. Any new connection comes from onCreate.
        Intent intent = new Intent(applicationContext, this.hostService.getClass());
        PendingIntent operation = PendingIntent.getService(applicationContext, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return operation;
    }

    /**
     * A new SID makes the old session useless, so a forced reinit closes the client and clears the
     * token; the next open then uses a fresh SID connect.
     */
    public void reconnect(String sid) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "reconnect by sid:" + (sid != null ? "***" : null));
        }
        this.setMainAppSID(sid);
        this.initOrOpenChannel(null, true);
    }

    final void initOrOpenChannel() {
        this.initOrOpenChannel(null, false);
    }

    /**
     * Runs the work as a network task with an empty onException, because doInitOrOpenChannel
     * schedules its own retries and logs its own failures.
     */
    final void initOrOpenChannel(final ConfigType type, final boolean forceReInit) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "initOrOpenChannel by type:" + type + ",forceReInit:" + forceReInit);
        }
        this.networkTaskHelper.executeNetworkTask(new NetworkTask() {

            @Override
            public void invoke() throws ChannelException {
                doInitOrOpenChannel(type, forceReInit);
            }

            @Override
            public void onException(ChannelException exception) {

            }
        }, "PushLock-initOrOpenChannel");
    }

    /**
     * Does nothing without a SID except broadcast the invalid-SID event. Otherwise only one caller
     * gets past the starting flag. The channel is then opened on the existing client or on a new
     * one, while starting stays set until a callback clears it.
     */
    final void doInitOrOpenChannel(ConfigType type, boolean forceReInit) {
        if (this.mainAppSID == null) {
            Log.w(TAG, "sid is null and fetch new one!");
            // force is false because no SID is held locally yet; reconnect(sid) is the path that
            // supplies one.
            this.broadcastInvalidSid(false);
        } else if (starting.compareAndSet(false, true)) {
            try {
                // Forced reinit drops the token and the client, so that a new server pick and a
                // SID connect happen.
                if (forceReInit) {
                    connectionToken = null;
                    if (channelClient != null) {
                        try {
                            channelClient.closeChannel();
                        } catch (Throwable ex) {
                            ;
                        } finally {
                            channelClient = null;
                        }
                    }
                }
                ConfigManager.Config config = this.initConfig(type);
                // Without a config there is no server to use, so the flag is released and the
                // retry cycle takes over.
                if (config == null) {
                    starting.set(false);
                    Log.w(TAG, "the config is null!");
                    this.startChannelCheckSchedule();
                } else {
                    this.startTime = System.currentTimeMillis();
                    if (this.channelClient != null) {
                        this.channelClient.openChannel();
                    } else {
                        this.initCloudChannelClient();
                        this.tryToOpenChannel();
                    }
                }
            } catch (Throwable ex) {
                this.starting.set(false);
                Log.e(TAG, "fail to doInitOrOpenChannel,error:" + ex, ex);
                if (!(ex instanceof IOException)) {
                    throw new IllegalArgumentException(ex);
                }
            }
        } else {
            Log.w(TAG, "Another worker is starting ...");
        }
    }

    /**
     * Creates the ConfigManager once, under double-checked locking on this, then loads the config;
     * a null type is passed straight to loadConfig. A loaded config replaces the server list,
     * device ID and app ID, and sets the public key in the security box.
     */
    private ConfigManager.Config initConfig(ConfigType type) {
        if (configManager == null) {
            synchronized (this) {
                if (configManager == null) {
                    configManager = new ConfigManager(hostService.getApplicationContext(), CloudChannelConstants.get_CONFIG_FETCH_URL(), mainVersion, mainPlatformKey, securityBox.getAppKey(), this.securityBox);
                }
            }
        }
        ConfigManager.Config config = configManager.loadConfig(type);
        if (config != null) {
            // The config's own list is kept and add2SuccessList and add2FailedList remove from it,
            // so getBestServer moves on to untried servers.
            this.serverInfoList = config.servers;
            this.deviceID = config.deviceId;
            this.mainAppID = config.appId;
            this.securityBox.setPublicKey(config.publicKey);
        }
        return config;
    }

    /**
     * Picks a server, cancels any old client and creates a new one bound to that server. The
     * server is fixed for the client's life: a plain reopen uses the same server, and only
     * rebuilding the client moves to another one.
     */
    private void initCloudChannelClient() {
        try {
            final ServerInfo info = getBestServer();
            if (this.channelClient != null) {
                this.channelClient.cancel();
            }
            ServerCallback serverCallback = new ServerCallback() {

                @Override
                public void onChannelOpening() {
                    // A new open attempt resets the flags, so the channel does not count as usable
                    // until a new connect or reconnect reply arrives.
                    tcpOpen.set(false);
                    channelOpenTime = System.currentTimeMillis();
                    readyFormCommunicate.set(false);
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "onChannelOpening ...");
                    }
                    try {
                        messageBroadcastHandler.onChannelStatusChanged(hostService.getApplicationContext(),
                                serviceHandler, ChannelStatus.CONNECTING);
                    } catch (Exception ex) {
                        // Exceptions from status listeners are ignored so that they cannot break
                        // the protocol flow; the same holds in the other callbacks.
                        ;
                    }
                }

                @Override
                public void onChannelOpened() {
                    tcpOpen.set(true);
                    openFailedLog.set(false);
                    channelOpenedTime = System.currentTimeMillis();
                    add2SuccessList(info);
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, getWellformatNumber(++channel_open_count) + " -- onChannelOpened ("
                                + (System.currentTimeMillis() - startTime) + " ms)" + " - " + ChannelService.this.keepAlive);
                    }
                    startTime = System.currentTimeMillis();
                    if (connectionToken != null) {
                        Log.i(TAG, "-- protocol: reconnect");
                        networkTaskHelper.executeNetworkTask(new NetworkTask() {
                            @Override
                            public void invoke() throws ChannelException {
                                String serverIP = info.ip;
                                // For example, if the last reconnect went to server A and info.ip
                                // is B, the flag is true; on the first reconnect
                                // lastServerIPAddress is null, so the flag stays false.
                                boolean isServerIPChanged = false;
                                if (lastServerIPAddress != null) {
                                    isServerIPChanged = !lastServerIPAddress.equals(serverIP);
                                }
                                lastServerIPAddress = serverIP;

                                channelClient.reconnect(mainVersion, networkInfo.toByte(), deviceID, connectionToken,
                                        isServerIPChanged);
                            }

                            @Override
                            public void onException(ChannelException exception) {
                                Log.e(TAG, "fail to reconnect", exception);

                                // A failed reconnect falls back to a fresh SID connect;
                                // tryToConnect clears the token.
                                tryToConnect();
                            }
                        }, "PushLock-onChannelOpened");
                    } else {
                        tryToConnect();
                    }
                }

                @Override
                public void onChannelBroken(Throwable e) {
                    if (tcpOpen.get()) {
                        tcpOpen.set(false);
                        openFailedLog.set(true);
                    }
                    starting.set(false);
                    readyFormCommunicate.set(false);
                    Log.e(TAG, getWellformatNumber(++channel_broken_count) + " -- onChannelBroken," + "cause by " + e);
                    try {
                        messageBroadcastHandler.onChannelStatusChanged(hostService.getApplicationContext(),
                                serviceHandler, ChannelStatus.DISCONNECTED);
                    } catch (Exception ex) {
                        ;
                    }
                    startChannelCheckSchedule();
                }

                @Override
                public void onSocketTimeout() {
                    if (openFailedLog.get()) {
                        openFailedLog.set(false);
                    }

                    starting.set(false);
                    // 快速恢复
                    if (socket_timeout_retry_count < 1 && channelClient != null && isReadyForCommunicate()) {
                        Log.w(TAG, "Fast resume after request timeout ....");
                        networkTaskHelper.executeNetworkTask(new NetworkTask() {

                            @Override
                            public void invoke() throws ChannelException {
                                ping();
                            }

                            @Override
                            public void onException(ChannelException excep) {
                                startChannelCheckSchedule();
                            }
                        }, "PushLock-onSocketTimeout");
                    } else {
                        Log.e(TAG, getWellformatNumber(++timeout_count) + " -- timeout ....");
                        startChannelCheckSchedule();
                    }
                    socket_timeout_retry_count++;
                }

                @Override
                public void onChannelOpenFailed(Exception e) {
                    if (openFailedLog.get()) {
                        openFailedLog.set(false);
                    }
                    // Moving the server to the failed list only affects the choice made when the
                    // client is next rebuilt, for example at the end of a retry round.
                    ChannelService.this.add2FailedList(info);
                    starting.set(false);
                    readyFormCommunicate.set(false);
                    Log.e(TAG, getWellformatNumber(++channel_open_failed_count) + " -- onChannelOpenFailed", e);
                    try {
                        messageBroadcastHandler.onChannelStatusChanged(hostService.getApplicationContext(),
                                serviceHandler, ChannelStatus.DISCONNECTED);
                    } catch (Exception ex) {
                        Log.e(TAG, "fail to onChannelStatusChanged", ex);
                    }
                    startChannelCheckSchedule();
                }

                @Override
                public void onConnect(ConnectACK connectACK) {
                    boolean success = StatusCode.success == connectACK.statusCode;
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, getWellformatNumber(++connect_count) + " receive ConnectACK:" + connectACK + ","
                                + "cost time:(" + (System.currentTimeMillis() - startTime) + " ms)" + ", mainAppID:"
                                + mainAppID);
                    }
                    if (success) {
                        // The server's keep-alive is taken before startOrUpdateKeepAliveSchedule
                        // below, so the alarm uses the negotiated interval.
                        keepAlive = connectACK.keepAlive;
                        try {
                            messageBroadcastHandler.onChannelStatusChanged(hostService.getApplicationContext(),
                                    serviceHandler, ChannelStatus.CONNECTED);
                        } catch (Exception ex) {
                            ;
                        }
                        mainAppID = connectACK.appID;
                        securityBox.storeAppID(connectACK.appID);
                        getAppMappingHelper().mappingApp(Binder.getCallingUid(), connectACK.appID, getMainPackageName(), mainAppAccount);
                        readyFormCommunicate.set(true);
                        starting.set(false);
                        if (connectACK.latestSDKPath != null && !connectACK.latestSDKPath.trim().equals("")
                                && versionListener != null) {
                            versionListener.onVersionChanged(connectACK.latestSDKPath.trim());
                        }
                        // The token makes later opens use reconnect. The pending retry alarm is
                        // cancelled, heartbeats start, retries are allowed again, and tasks queued
                        // while offline are flushed over the new channel.
                        connectionToken = connectACK.connectionToken;
                        AlarmUtils.cancelAlarm(hostService.getApplicationContext(), retryConnectPendingIntent);
                        startOrUpdateKeepAliveSchedule();
                        canRetry.set(true);
                        offlineTaskManager.executeOfflineTask(channelClient, serviceHandler);
                    } else if (StatusCode.reject_unknow_error == connectACK.statusCode) {
                        starting.set(false);
                        startChannelCheckSchedule();
                    } else if (StatusCode.reject_identity_invalid == connectACK.statusCode) {
                        starting.set(false);
                        try {
                            Log.e(TAG, getWellformatNumber(++invalid_token_count) + " -- Invalid appID or appKey ("
                                    + mainAppID + ")");
                            // Nothing on this path schedules a retry, since the same identity
                            // would be rejected again.
                            channelClient.closeChannel();
                        } catch (ChannelException e) {
                            ;
                        }
                    } else if (StatusCode.reject_version_mismatch == connectACK.statusCode) {
                        starting.set(false);
                        // reinit
                        initOrOpenChannel(ConfigType.server, true);
                    }
                }

                @Override
                public void onReconnect(ReconnectACK reconnectACK) {
                    boolean success = StatusCode.success == reconnectACK.statusCode;
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, getWellformatNumber(++reconnect_count) + ",receive onReconnect:" + reconnectACK
                                + " ," + "cost time:" + (System.currentTimeMillis() - startTime) + " ms.");
                    }
                    if (success) {
                        keepAlive = reconnectACK.keepAlive;
                        try {
                            messageBroadcastHandler.onChannelStatusChanged(hostService.getApplicationContext(),
                                    serviceHandler, ChannelStatus.CONNECTED);
                        } catch (Exception ex) {
                            ;
                        }
                        readyFormCommunicate.set(true);
                        starting.set(false);
                        connectionToken = reconnectACK.connectionToken;
                        AlarmUtils.cancelAlarm(hostService.getApplicationContext(), retryConnectPendingIntent);
                        startOrUpdateKeepAliveSchedule();
                        canRetry.set(true);
                        offlineTaskManager.executeOfflineTask(channelClient, serviceHandler);
                    } else if (StatusCode.reject_unknow_error == reconnectACK.statusCode) {
                        starting.set(false);
                        startChannelCheckSchedule();
                    } else if (StatusCode.reject_invalid_token == reconnectACK.statusCode) {
                        Log.i(TAG, getWellformatNumber(++invalid_token_count) + " -- onReconnect (token invalid)");
                        tryToConnect();
                    } else if (StatusCode.reject_version_mismatch == reconnectACK.statusCode) {
                        starting.set(false);
                        // reinit
                        initOrOpenChannel(ConfigType.server, true);
                    }
                }

                @Override
                public void onAttach(AttachACK attachACK) {
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "receive attachACK:" + attachACK);
                    }
                    ChannelService.this.startOrUpdateKeepAliveSchedule();
                }

                @Override
                public void onDetach(DetachACK detachACK) {
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "receive detachACK:" + detachACK);
                    }
                    startOrUpdateKeepAliveSchedule();
                    // The app mapping entry is removed only when the server confirms the detach.
                    if (detachACK.statusCode == StatusCode.success) {
                        appMappingHelper.removeApp(detachACK.appID);
                    }
                }

                @Override
                public void onPing(PingRequest pingRequest) {
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "receive pingRequest:" + pingRequest);
                    }
                    networkTaskHelper.executeNetworkTask(new NetworkTask() {

                        @Override
                        public void invoke() throws ChannelException {
                            channelClient.pong();
                            startOrUpdateKeepAliveSchedule();
                        }

                        @Override
                        public void onException(ChannelException exception) {
                            startChannelCheckSchedule();
                        }
                    }, "PushLock-onPing");

                }

                @Override
                public void onPingResponse(PingRequestACK pingResponse) {
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG,
                                getWellformatNumber(++real_heartbeat_count) + " -- Real heartbeat ("
                                        + (System.currentTimeMillis() - startTime) + " ms)");
                    }
                    readyFormCommunicate.set(true);
                    lastPingResponse = pingResponse;
                    try {
                        synchronized (pingStatusLock) {
                            pingStatusLock.notifyAll();
                        }
                    } catch (Throwable ignore) {
                    }
                }

                @Override
                public void onPush(Push push) {
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG,
                                getWellformatNumber(++message_count) + " -- Receive msg (" + push.appID + " - "
                                        + push.messageID + ")");
                    }
                    readyFormCommunicate.set(true);
                    // Push事件也更新keepAlive
                    startOrUpdateKeepAliveSchedule();
                    messageBroadcastHandler.onReceivedMessage(push, hostService.getApplicationContext(), serviceHandler,
                            channelClient);
                }

                @Override
                public void onInnerResponse(InnerResponse response) {
                    startOrUpdateKeepAliveSchedule();
                }

                @Override
                public void onResponse(Response response) {
                    if (Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "receive response:" + response);
                    }
                    startOrUpdateKeepAliveSchedule();
                }

                @Override
                public void onUnknownSession(UnknownSession session) {
                    channelClient.cancel();
                    cancelKeepAliveSchedule();
                    readyFormCommunicate.set(false);
                    if (Log.isLoggable(TAG, Log.WARN)) {
                        Log.w(TAG, getWellformatNumber(++unknown_session_count)
                                + ",receive onUnknownSession:" + session);
                    }
                    switch (session.statusCode) {
                        case reject_invalid_sid:
                            connectionToken = null;
                            broadcastInvalidSid(true);
                            break;
                        case reject_untrust_data:
                        case reject_token_expired:
                            connectionToken = null;
                            tryToOpenChannel();
                            break;
                        case reject_invalid_token:
                            connectionToken = null;
                            tryToConnect();
                            break;
                        case reject_ca_expired:
                            initOrOpenChannel(ConfigType.pubkey, true);
                        default:
                            break;
                    }
                }

                @Override
                public void onInvalidDataPacket(InvalidDataPacket idp) {
                    Log.w(TAG, getWellformatNumber(++invalid_packet_count) + " -- onInvalidDataPacket");
                    connectionToken = null;
                    tryToConnect();
                }
            };
            // The client receives its own ServerInfo holding only the chosen IP and port.
            this.channelClient = new InternalCloudChannelClient(serverCallback, new ServerInfo(info.ip, info.port));
        } catch (Throwable t) {
            throw new IllegalArgumentException(t);
        }
    }

    /**
     * Order of choice: the first server that has worked, then the first config server not yet
     * tried, then a random failed one. For example, with successList empty and config servers [A,
     * B], A is chosen; after A fails, B is next.
     */
    private ServerInfo getBestServer() {
        // use the last one connected !
        ServerInfo info = null;
        if (!successList.isEmpty()) {
            info = successList.get(0);
        } else if (!this.serverInfoList.isEmpty()) {
            info = this.serverInfoList.get(0);
        } else {
            int listSize = failedList.size();
            Random random = new Random();
            int offset = 0;
            if (listSize > 0) {
                offset = random.nextInt(listSize);
            }
            info = failedList.get(offset);
        }
        return info;
    }

    /**
     * Moves a server into the success list and out of the other two. If it is already there
     * nothing changes, so the success list keeps its original order.
     */
    final void add2SuccessList(ServerInfo info) {
        if (!this.successList.contains(info)) {
            this.successList.add(info);
            if (this.failedList.contains(info)) {
                this.failedList.remove(info);
            }
            if (serverInfoList.contains(info)) {
                serverInfoList.remove(info);
            }
        }
    }

    /**
     * The opposite of add2SuccessList: the server leaves the success and config lists, so it can
     * only be chosen again through the random fallback.
     */
    final void add2FailedList(ServerInfo info) {
        if (!this.failedList.contains(info)) {
            this.failedList.add(info);
            if (this.successList.contains(info)) {
                this.successList.remove(info);
            }
            if (serverInfoList.contains(info)) {
                serverInfoList.remove(info);
            }
        }
    }

    /**
     * Tells the app in this package that it needs a new SID. force is true when the server
     * rejected the SID and false when none was held locally.
     */
    final void broadcastInvalidSid(boolean force) {
        Intent intent = new Intent();
        intent.setAction("com.alibaba.cchannel.action.CHANNEL_SID_INVALID");
        intent.setPackage(this.hostService.getPackageName());
        intent.putExtra("force", force);
        if (Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(32);
        }
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "broadcast event for invalid sid by force:" + force + ",intent.getPackage():"
                    + intent.getPackage());
        }
        this.hostService.sendBroadcast(intent);
    }

    /**
     * Always starts a fresh session: the token is cleared and the account is read again from
     * preferences, so a changed account is used on the next connect.
     */
    final void tryToConnect() {
        connectStartTime = System.currentTimeMillis();
        connectionToken = null;
        networkTaskHelper.executeNetworkTask(new NetworkTask() {

            @Override
            public void invoke() throws ChannelException {
                mainAppAccount = sharedPreferences.getString(ACCOUNT, "");
                Log.d("CCP", "try to connect with sid, account: " + mainAppAccount);
                channelClient.connectWithSID(mainVersion, networkInfo.toByte(), mainPlatformKey, mainAppSID,
                        mainAppAccount, mainPackageName);
            }

            @Override
            public void onException(ChannelException exception) {
                starting.set(false);
                startChannelCheckSchedule();
            }
        }, "PushLock-tryToConnect");

    }

    /**
     * Reopens the socket of the existing client; the open result arrives through the
     * ServerCallback. A ChannelException goes into the retry cycle.
     */
    final void tryToOpenChannel() {
        networkTaskHelper.executeNetworkTask(new NetworkTask() {

            @Override
            public void invoke() throws ChannelException {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "tryToOpenChannel ....");
                }
                startTime = System.currentTimeMillis();
                channelClient.openChannel();
            }

            @Override
            public void onException(ChannelException exception) {
                startChannelCheckSchedule();
            }
        }, "PushLock-tryToOpenChannel");

    }

    /**
     * Sets the keep-alive alarm again with the current keepAlive, using the same PendingIntent
     * each time. It is called on each server message, so the heartbeat is always one interval
     * after the last traffic.
     */
    final void startOrUpdateKeepAliveSchedule() {
        this.heartbeat_running_count = 1;
        AlarmUtils.startAlarm(this.hostService.getApplicationContext(), this.keepAlivePendingIntent, this.keepAlive,
                true);
    }

    final void cancelKeepAliveSchedule() {
        AlarmUtils.cancelAlarm(this.hostService.getApplicationContext(), this.keepAlivePendingIntent);
    }

    /**
     * Called after every failure. It clears the fast-resume allowance and stops heartbeats. While
     * canRetry holds and a network is available, it counts retries and sets retry alarms. After
     * five retries it starts a new round with a forced server re-fetch; when the second round
     * ends, canRetry goes false. Example: calls 1–5 set alarms (retry_count 1..5), call 6 resets
     * and sets retry_round to 1 with a reinit, and call 12 sets retry_round to 2 and stops.
     */
    public void startChannelCheckSchedule() {
        socket_timeout_retry_count = 0;
        cancelKeepAliveSchedule();
        if (canRetry.get() && NetworkUtils.isNetworkAvailabe(hostService.getApplicationContext())) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Retry to connect (" + (retry_count + 1) + "/" + (retry_round + 1) + ")");
            }
            if (retry_count > MAX_RETRY_COUNT) {
                retry_delay = 0;
                retry_count = 0;
                retry_round++;
                if (retry_round >= 2) {
                    canRetry.set(false);
                } else {
                    initOrOpenChannel(ConfigType.server, true);
                }
            } else {
                retry_count++;
                retry_delay = DEFAULT_RETRY_STEP;
                AlarmUtils.startAlarm(hostService.getApplicationContext(), retryConnectPendingIntent, retry_delay,
                        false);
            }
        }
    }

    /**
     * Blocking heartbeat. It clears the last reply, sends the ping and waits up to
     * heartbeat_response_timeout on pingStatusLock. A missing reply becomes a ChannelException, so
     * the callers' onException starts the retry cycle.
     */
    final void ping() throws ChannelException {
        lastPingResponse = null;
        startTime = System.currentTimeMillis();
        channelClient.ping();
        try {
            synchronized (pingStatusLock) {
                pingStatusLock.wait(heartbeat_response_timeout);
            }
        } catch (Throwable ignore) {
        }
        if (lastPingResponse == null) {
            Log.e(TAG, "network maybe not ok !");
            throw new ChannelException("network maybe not ok !", null);
        }
    }

    /**
     * Zero-pads counters in logs to six digits, for example 42 becomes "000042".
     */
    final String getWellformatNumber(int count) {
        return String.format("%06d", count);
    }

    public CloudChannelClient getChannelClient() {
        return this.channelClient;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void addOfflineTask(OfflineTask task) {
        this.offlineTaskManager.addTask(task);
    }

    @Override
    public void wakeup() {
        if (NetworkUtils.isNetworkAvailabe(hostService.getApplicationContext())
                && (channelClient == null || !isReadyForCommunicate())) {
            initOrOpenChannel(null, false);
        } else {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "cancel to init channel!");
            }
        }
    }

    @Override
    public byte getSDKVersion() {
        // Same literal as mainVersion, which onCreate sets.
        return 18;
    }

    /**
     * Sends the push acknowledgement on a network task. Unlike reportMessage, a failure is only
     * logged and never queued offline.
     */
    public void ackMessage(final int appID, final long messageID, final byte type) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "ackMessage by  appID:" + appID + ",messageID:" + messageID + ",type:" + type);
        }
        this.networkTaskHelper.executeNetworkTask(new NetworkTask() {

            @Override
            public void invoke() throws ChannelException {
                channelClient.pushAck(messageID, appID, type);
            }

            @Override
            public void onException(ChannelException exception) {
                Log.e(TAG, "pushAck error", exception);
            }
        }, "PushLock-ackMessage");

    }

    @Override
    public void reportMessage(final int appID, final long messageID, final byte type, final boolean persistence) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "reportMessage by  appID:" + appID + ",messageID:" + messageID + ",type:" + type
                    + ",persistence:" + persistence);
        }
        ReportTask reportTask = new ReportTask();
        reportTask.setAppID(appID);
        reportTask.setMsgId(messageID);
        reportTask.setStatus(type);
        final ReportTask task = reportTask;
        if (isReadyForCommunicate()) {
            this.serviceHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        task.execute(channelClient);
                    } catch (Throwable t) {
                        Log.e(TAG, "report error", t);
                        addOfflineTask(task);
                    }
                }
            });
        } else {
            addOfflineTask(task);
        }

    }

    public boolean isReadyForCommunicate() {
        return readyFormCommunicate.get();
    }

    public String getMainPackageName() {
        return mainPackageName;
    }

    /**
     * Returns the mapping held statically by AppMappingHelper, the same mapping given to the
     * message handler in onCreate.
     */
    public Map<String, Map<String, String>> getAppMapping() {
        return AppMappingHelper.getAppMapping();
    }

    public AppMappingHelper getAppMappingHelper() {
        return appMappingHelper;
    }
}
