/*
 * Process-wide singleton entry point for a long-lived channel to a shared background service, used
 * for push and RPC. init stores platform and auth metadata in SharedPreferences, installs a
 * security box, records the platform code and starts SID acquisition; register then binds to the
 * shared service through SharedServiceManager, and the connected binder becomes remoteService.
 * Most account, report, accept-time, wakeup and SID operations run on the pool from
 * ThreadPoolFactory.getSingleThreadPool(), forward to remoteService, and report back through
 * CloudChannelHelper callbacks. callRemote wraps a request in a task that RunnableTaskManager runs
 * synchronously or asynchronously. init must precede register and callRemote, because context,
 * provider, cloudChannelHelper and the security box are set there.
 */
package com.alibaba.cchannel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.content.ComponentName;
import android.util.Log;

import com.alibaba.cchannel.core.IChannelService;
import com.alibaba.cchannel.core.SharedServiceConnection;
import com.alibaba.cchannel.core.SharedServiceManager;
import com.alibaba.cchannel.core.security.ClientSideSecurityBoxForSecurityguard;
import com.alibaba.cchannel.core.task.RunnableCallback;
import com.alibaba.cchannel.core.task.RunnableException;
import com.alibaba.cchannel.core.task.RunnableTask;
import com.alibaba.cchannel.core.task.RunnableTaskManager;
import com.alibaba.cchannel.push.receiver.CPushNotificationBuilder;
import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.registry.util.ResourceInfoManager;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.ServiceResponseUtils;
import com.alibaba.cchannel.rpc.TcpResponse;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.utils.DynamicLibLoaderUtils;
import com.alibaba.cchannel.rpc.utils.FileUtils;
import com.alibaba.cchannel.utils.SystemUtils;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * CCP服务通道入口 </p> <h3>初始化</h3>
 * <p>
 * {@link #init(Context, Platform, CloudChannelInitializeProvider)}作为长连接的初始化方法，
 * 传入的Context和RunnableCallback会被保存，需要注意内存泄露。
 * </p>
 * <h3>注册设备</h3>
 * <p>
 * {@link #register(Context)}必须在{@link #init(Context, Platform,
 * CloudChannelInitializeProvider)}调用后执行。
 * </p>
 */
public class CloudChannel {

    /**
     * Compared in onServiceConnected with the remote service's SDK version: when the remote
     * reports 17 or more the connection is accepted as is, otherwise the inner kernel library is
     * updated and the service restarted.
     */
    public static final byte SDK_VERSION = 17;

    private static final String TAG = "CCP:CloudChannel";

    /**
     * Created eagerly at class load; the constructor is private, so every caller shares this one
     * instance and its mutable state.
     */
    private static CloudChannel instance = new CloudChannel();

    /**
     * Starts on the main looper and is replaced in doRegister by a handler on the application
     * context's main looper; async callRemote delivers its callback through it.
     */
    Handler handler;

    /**
     * Binder proxy set in onServiceConnected and cleared on disconnect or binder death. Several
     * methods dereference it without a null check; their catch blocks turn the resulting exception
     * into a failed callback.
     */
    IChannelService remoteService;

    /**
     * Set by init and replaced with the application context in doRegister; callRemote treats null
     * as init not having been called.
     */
    private Context context;

    CloudChannelHelper cloudChannelHelper;

    /**
     * Package name reported by the remote service; isMaster compares the current package against
     * it, so it stays false until a connection succeeds.
     */
    String mainPackageName;

    /**
     * Created lazily in doRegister; bindAccount reads the SID and platform id from it, so before
     * register that call fails inside its try block and reaches the failed callback.
     */
    SharedServiceManager sharedServiceManager;

    private CPushNotificationBuilder notificationBuilder;

    /**
     * Set only by enableMagicRPC; while null, getResourceMeta returns null and requests carry no
     * resource metadata.
     */
    public ResourceInfoManager resourceInfoManager;

    CloudChannelInitializeProvider provider;

    /**
     * Runs callRemote tasks; it is handed the remote service in onServiceConnected.
     */
    RunnableTaskManager runnableTaskManager;

    private CloudChannel() {
        // Bound to the main looper even when the singleton is created on another thread, so
        // callbacks posted through it run on the UI thread.
        handler = new Handler(Looper.getMainLooper()); // mainThreadHandler
        runnableTaskManager = new RunnableTaskManager();
    }

    public static CloudChannel getInstance() {
        return instance;
    }
    

    /**
     *
     * @param context
     * @throws Exception
     */
    public void init(Context context) throws Exception{
        this.init(context,null);
    }

    /**
     * @param context
     * @param callback
     * @throws Exception
     */
    public void init(Context context, RunnableCallback<String> callback) throws Exception{
        this.init(context,callback,null);
    }

    /**
     * @param context
     * @param callback
     * @param authCode
     * @throws Exception
     */
    public void init(Context context, RunnableCallback<String> callback,String authCode) throws Exception{
        // End of the short overload chain: defaults to Platform.CCP and a
        // DefaultCloudChannelInitializeProvider built from the same context.
        this.init(context, Platform.CCP, new DefaultCloudChannelInitializeProvider(context),callback,authCode);
    }

    /**
     * @param context
     * @param platform
     * @param provider
     * @throws Exception
     */
    public void init(Context context,Platform platform,CloudChannelInitializeProvider provider) throws Exception {
        this.init(context,platform,provider,null);
    }

    /**
     *
     * @param context
     * @param platform
     * @param provider
     * @param callback
     * @throws Exception
     */
    public void init(Context context,Platform platform,CloudChannelInitializeProvider provider, RunnableCallback<String> callback) throws Exception {
        this.init(context,platform,provider,callback,null);
    }

    /**
     *
     * @param context
     * @param platform
     * @param callback 回调
     */
    public void init(Context context,Platform platform,CloudChannelInitializeProvider provider,final RunnableCallback<String> callback,String authCode){

        if(Log.isLoggable("CCP", Log.INFO)){
            Log.i("CCP","Cloud Channel init platform:"+platform+",provider:"+provider+",callback:"+callback);
        }

        this.provider = provider;
        // context must be assigned before storePlatformMeta, which reads this.context.
        this.context = context;
        cloudChannelHelper = new CloudChannelHelper(context, handler,provider);

        // store platform info
        storePlatformMeta(platform, authCode);
        // The security box must be installed before storeCustomState; the stored "platformKey" is
        // later read by getPlatformId, the service connection and the remote request task.
        SecurityBoxHolder.init(new ClientSideSecurityBoxForSecurityguard(context,platform,authCode));
        SecurityBoxHolder.getSecurityBox().storeCustomState("platformKey", platform.code());
        // SID initialisation runs last so the callback only fires after provider, helper and
        // security box are in place.
        cloudChannelHelper.initSid(context,callback);
    }

    /**
     * Writes platform code, auth code and environment to the private "connection_info"
     * preferences; commit writes synchronously on the calling thread, and a null authCode makes
     * putString act as a removal of "AUTH_CODE".
     */
    private void storePlatformMeta(Platform platform, String authCode) {

        SharedPreferences sp = this.context
                .getSharedPreferences("connection_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("PLATFORM_CACHE_KEY", platform.code());
        editor.putString("AUTH_CODE", authCode);
        editor.putString("ENV", CloudChannelConstants.ENV.toString());
        editor.commit();
    }

    /**
     * 注册设备。
     * <p>
     * 多进程情况下，必须为每个进程分别调用一次注册方法，而且必须是在显式地在
     * 每个进程主线程中执行注册方法。
     * </p>
     *
     *
     * @param context 当前进程中的application context
     *
     * @see RunnableCallback
     */
    public synchronized void register(final Context context) {
       this.register(context,null);
    }

    /**
     * synchronized only guards the submission; doRegister itself runs later on the pool thread, so
     * the caller returns before any binding happens.
     */
    public synchronized void register(final Context context, final RunnableCallback<Void> callback) {
        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                doRegister(context,callback);
            }
        });
    }

    /**
     * 取消本地设备注册。
     */
    public void unregister() {
        unregister(null);
    }

    /**
     * 取消本地设备注册。
     *
     * @param callback
     *            回调
     */
    public void unregister(final RunnableCallback<Void> callback) {

        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no service is connected the dereference throws, and the Throwable catch
                    // reports it to the failed callback instead of crashing the pool thread.
                    remoteService.unregister();
                    cloudChannelHelper.invokeSuccessCallback(callback,null);
                } catch (Throwable e) {
                    cloudChannelHelper.invokeFailedCallback(callback,new Exception(e));
                    Log.e("CCP", "unregister : ", e);
                }
            }
        });
        // Runs on the calling thread right away, usually before the queued remote unregister has
        // executed.
        cloudChannelHelper.unregisterReceivers();
    }

    /**
     * 获取设备的UDID
     *
     * @return
     */
    public String getDeviceID() {
        // Yields null when no service is connected or the remote call fails.
        String udid = null;
        try {
            udid = remoteService.getDeviceID();
        } catch (Throwable ignored) {
        }
        return udid;
    }

    /**
     *
     * @param account
     */
    public void bindAccount(String account) {
        bindAccount(account, null);
    }

    /**
     * 绑定账号
     * @param account 绑定的账号
     * @param callback
     */
    public void bindAccount(final String account, final RunnableCallback<Void> callback) {

        // Adapter around the caller's callback: a ChannelException whose error code is 5001, 5002
        // or 5004 (for example code 5002 becomes "5002" and matches) triggers a
        // CHANNEL_SID_INVALID broadcast before the failure is forwarded.
        final RunnableCallback<Void> callbackAdapter = new RunnableCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                cloudChannelHelper.invokeSuccessCallback(callback,data);

            }

            @Override
            public void onFailed(Exception throwable) {

                if(throwable instanceof ChannelException) {
                    ChannelException channelException = (ChannelException)throwable;
                    String errorCode = String.valueOf(channelException.getErrorCode());
                    if ("5001".equals(errorCode) || "5002".equals(errorCode)|| "5004".equals(errorCode)) {
                        // sid expire-time out(sid过期重新登录), or sid Verification failed(账号异地登录)
                        Intent intent = new Intent();
                        intent.setAction("com.alibaba.cchannel.action.CHANNEL_SID_INVALID");
                        context.sendBroadcast(intent);
                    }
                }

                // The failure is wrapped in a new Exception before reaching the caller's callback.
                cloudChannelHelper.invokeFailedCallback(callback,new Exception(throwable));
            }
        };

        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The account is saved locally before the remote call, so it stays stored even
                    // if binding fails; onServiceConnected later rebinds this stored account in
                    // non-main packages.
                    cloudChannelHelper.saveAccount(account);
                    String sid = sharedServiceManager.getSID();
                    remoteService.bindAccountWithSID(sharedServiceManager.getPlatformId(), sid, account);
                    cloudChannelHelper.invokeSuccessCallback(callbackAdapter,null);
                } catch (Throwable e) {
                    cloudChannelHelper.invokeFailedCallback(callbackAdapter,new Exception(e));
                    Log.e("CCP", "bindAccount : ", e);
                }
            }
        });
    }

    public void unbindAccount() {
        unbindAccount(null);
    }

    /**
     * 解除账号绑定
     * @param callback
     */
    public void unbindAccount(final RunnableCallback<Void> callback) {

        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local account is removed first; the remote unbind is skipped when
                    // provider is null, yet the success callback still runs.
                    cloudChannelHelper.removeAccount();
                    if(provider != null){
                        // Gets a SID from the provider with true as first argument, whereas the
                        // connection's getSID passes false.
                        String sid = provider.init(true,null);
                        remoteService.unbindAccount(sid,getPlatformId());
                    }
                    cloudChannelHelper.invokeSuccessCallback(callback,null);
                } catch (Throwable e) {
                    cloudChannelHelper.invokeFailedCallback(callback,new Exception(e));
                    Log.e("CCP", "unbindAccount : ", e);
                }
            }
        });
    }

    /**
     *
     * @param messageId
     *            消息Id
     */
    public void report(long messageId,boolean fromProgress, byte receiverType) {
        // Note the differing parameter order: this overload takes (messageId, fromProgress,
        // receiverType) and forwards as (messageId, receiverType, fromProgress).
        report(messageId, receiverType, fromProgress,null);
    }

    /**
     * 上报推送通知消息状态。
     * @param receiverType
     * @param messageId 消息Id
     */
    public void report(final long messageId,final byte receiverType,final boolean fromProgress, final RunnableCallback<Void> callback) {
        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    remoteService.reportMessage(messageId, receiverType,fromProgress);
                    cloudChannelHelper.invokeSuccessCallback(callback,null);
                } catch (Exception e) {
                    // Only Exception is caught here, and it is passed on unwrapped, unlike the
                    // other operations, which wrap a Throwable.
                    cloudChannelHelper.invokeFailedCallback(callback,e);
                    Log.e("CCP", "report : ", e);
                }
            }
        });
    }

    /**
     *
     * @param fromHour
     * @param fromMinute
     * @param toHour
     * @param toMinute
     */
    public void setAcceptTime(final int fromHour, final int fromMinute,
                              final int toHour, final int toMinute) {
        setAcceptTime(fromHour, fromMinute, toHour, toMinute, null);
    }

    /**
     *
     * @param fromHour
     * @param fromMinute
     * @param toHour
     * @param toMinute
     * @param callback
     */
    public void setAcceptTime(final int fromHour, final int fromMinute,
                              final int toHour, final int toMinute, final RunnableCallback<Void> callback) {
        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // Hours and minutes go to the remote service without any range check here.
                    remoteService.setAcceptTime(fromHour, fromMinute, toHour, toMinute);
                    cloudChannelHelper.invokeSuccessCallback(callback,null);
                } catch (Throwable e) {
                    cloudChannelHelper.invokeFailedCallback(callback,new Exception(e));
                    Log.e("CCP", "setAcceptTime : ", e);
                }
            }
        });
    }

    /**
     * 重新建立长连接
     */
    public void wakeup() {

        // Checked on the caller thread to avoid queuing work when not connected, and checked again
        // inside the task through a local copy, because the field can be cleared in between.
        if(remoteService != null){
            ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
                @Override

                public void run() {
                    try {
                        IChannelService service = remoteService;
                        if (service != null) {
                            service.wakeup();
                        }
                    } catch (RemoteException e) {
                        Log.e("CCP", "fail to wakeup : ", e);
                    }
                }
            });
        }
    }

    /**
     * @param notificationBuilder
     */
    public void setCustomNotificationBuilder(CPushNotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
    }

    public CPushNotificationBuilder getCustomNotificationBuilder() {
        return notificationBuilder;
    }

    /**
     * 主进程退出，触发服务通道重新连接，从而刷新sid。
     */
    public void logout() {

        // Only the process whose package equals mainPackageName forces a SID refresh by broadcast
        // and clears the account locally; any other process, including one not yet connected,
        // unbinds its account remotely.
        if (isMaster(context)) {
            Log.d("CCP", "master logout, force update sid");
            Intent intent = new Intent();
            intent.setAction("com.alibaba.cchannel.action.CHANNEL_SID_INVALID");
            intent.putExtra("force", true);
            context.sendBroadcast(intent);
            cloudChannelHelper.removeAccount();
        }else{
            this.unbindAccount();
        }
    }

    /**
     * 查看是否已经建立长连接了
     *
     * @return
     */
    public boolean isReadyForCommunicate() {
        // Stays false when no service is connected or the remote query throws.
        boolean flag = false;
        try {
            if (remoteService != null
                    && remoteService.isReadyForCommunicate())
                flag = true;
        } catch (Exception ignored) {}
        return flag;
    }

    /**
     * 服务端远程调用，同步调用。
     *
     * @param request
     *            服务请求参数
     */
    public ServiceResponse callRemote(final ServiceRequest request)
            throws TimeoutException, RunnableException {
        // context is null until init runs, so a synchronous call before init fails immediately
        // instead of queuing.
        if(context == null){
            throw new RunnableException(new IllegalAccessException("Method 'CloudChannel.init()' must be called at first!"));
        }
        return (ServiceResponse)runnableTaskManager
                .executeTask(createRremoteInvokTask(request));
    }

    /**
     * 服务端远程调用，采用了callback方式的异步调用。
     *
     * @param request
     *            服务请求参数
     * @param callback
     *            异步调用回调函数
     */
    public void callRemote(final ServiceRequest request,
                           final RunnableCallback<ServiceResponse> callback) {

        // A null callback is a programming error and throws at once; the init check below reports
        // through the callback instead.
        if (callback == null) {
            throw new IllegalArgumentException(
                    "callback can't be null.");
        }
        if(context == null){
            callback.onFailed(new IllegalAccessException("Method 'CloudChannel.init()' must be called at first!"));
            return;
        }
        // The result or failure is delivered through handler, which targets the main looper.
        runnableTaskManager.executeAsyncTask(handler,
                createRremoteInvokTask(request), callback);
    }

    /**
     * 开启 MagicRPC 的调用支持机制
     */
    public void enableMagicRPC() {
        // Needs context from init; the metadata file is created empty in the cache directory if
        // absent, and an IOException is rethrown unchecked.
        File rootDir = FileUtils.getCacheDir(this.context);
        File resourceInfoFile = new File(rootDir, "resource_meta_infos.db");
        if (!resourceInfoFile.exists()) {
            try {
                resourceInfoFile.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        this.resourceInfoManager = ResourceInfoManager.getInstance(resourceInfoFile);
    }

    /**
     * 获取当前保存的platform id
     *
     * @return
     */
    public int getPlatformId() {
        // Reads the platform code that init stored under "platformKey".
        return SecurityBoxHolder.getSecurityBox().readCustomState("platformKey", Integer.class);
    }


    /**
     * 保存新的sid；在主进程中会用新的sid重新连接。
     *
     * @param sid
     */
    public void updateSID(final String sid) {
        // A null SID is ignored entirely; otherwise it is stored in every process, but only the
        // master process asks the service to reconnect with it.
        if (sid != null) {
            SecurityBoxHolder.getSecurityBox().storeSID(sid);

            if (context != null && isMaster(context)) {

                ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Local copy so a concurrent disconnect clearing the field cannot
                            // cause a null dereference between the check and the call.
                            IChannelService service = remoteService;
                            if (service != null) {
                                service.reconnect(sid);
                            }
                        } catch (RemoteException e) {
                            Log.e("CCP", "reconnect : ", e);
                        }
                    }
                });
            }
        }
    }

    final void doRegister(Context context, RunnableCallback<Void> callback) {

        // The application context is stored instead of the caller's context, which avoids keeping
        // an activity alive through the singleton.
        Context app = context.getApplicationContext();
        // The result is only logged here; the decision to start the service is made again at the
        // end with the original context.
        boolean isInMainThread = SystemUtils.shouldInit(app);
        if (!isInMainThread) {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "start service out of main thread !");
            }
        }
        // Blocks the pool thread, polling once a second while external storage is still being
        // checked; an interrupt is swallowed and the loop keeps waiting.
        while (Environment.getExternalStorageState().equals(
                Environment.MEDIA_CHECKING)) {
            // We don't currently care why the media is in checking, since the
            // app can't
            // use it in that state
            try {
                Thread.sleep(1000);
                Log.d("CCP", "StorageState : " + Environment.getExternalStorageState());
            } catch (InterruptedException e) {
            }

        }
        this.context = app;
        // Replaces the handler created in the constructor, so later async callbacks use the
        // application's main looper.
        handler = new Handler(this.context.getMainLooper());

        if(sharedServiceManager == null){
            sharedServiceManager = new SharedServiceManager(this.context);
        }

        final SecurityBox securityBox = SecurityBoxHolder.getSecurityBox();
        // 服务通道连接回调
        SharedServiceConnection localServiceConnection = new SharedServiceConnection() {
            @Override
            public String getAction(){
                return "com.alibaba.cchannel.action.SERVICE_CONTAINER";
            }

            @Override
            public int getPlatformId() {
                return securityBox.readCustomState("platformKey",Integer.class);
            }

            @Override
            public int getAppID() {
                return securityBox.getAppID();
            }

            @Override
            public String getAppAccount() {
                return cloudChannelHelper.getAccount();
            }

            @Override
            public String getSID(){
               // Fetches the SID through the provider passed to init, with false as first
               // argument.
               return provider.init(false,null);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Captured so the death recipient can restart the shared service with this same
                // connection.
                final SharedServiceConnection self = this;
                try {
                    final String packageName = context.getPackageName();
                    if (Log.isLoggable("CCP", Log.DEBUG)) {
                        Log.d("CCP", "Local service connected (" + packageName
                                + ")");
                    }
                    // If the binder yields no interface the method returns without calling either
                    // callback.
                    remoteService = IChannelService.Stub.asInterface(service);
                    if(remoteService == null){
                        return;
                    }
                    mainPackageName = remoteService.getMainPackageName();
                    // 设置主APP包名，确保多个APP之间数据共享的正确性.
                    (sharedServiceManager).setMainPackage(mainPackageName);
                    runnableTaskManager.setRemoteService(remoteService);
                    // Only apps that are not the main package watch the service binder: when its
                    // process dies they mark the restart as death-triggered, restart the shared
                    // service and drop the stale proxy.
                    if (!context.getPackageName()
                            .equals(mainPackageName)) {
                        // 监听服务进程死亡
                        service.linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                Log.d("CCP",
                                        String.format(
                                                "Local service died (%s)",
                                                packageName));
                                if(sharedServiceManager != null) {
                                    // 标记当前的rebind是在本地APP退出的情况下触发的.
                                    sharedServiceManager.setStartingWithLinkToDeath(true);
                                    sharedServiceManager.startSharedService(self);
                                }
                                remoteService = null;


                            }
                        }, 0);
                    }
                    // Example: with SDK_VERSION 17 and a remote version of 17 or 18 the connection
                    // is accepted, non-main packages rebind the saved account and success is
                    // reported; a remote version of 16 updates the kernel from the inner library
                    // and falls through to restart without a success callback.
                    if(SDK_VERSION <= remoteService.getSDKVersion()){
                        if(!context.getPackageName().equals(mainPackageName)){
                            bindAccount(cloudChannelHelper.getAccount(),null);
                        }
                        cloudChannelHelper.invokeSuccessCallback(callback,null);
                        return;
                    }else {
                        DynamicLibLoaderUtils.updateSDKKernelFromInnerLib(context,false);
                    }
                } catch (Throwable e) {
                    // Any failure during setup, remote calls included, is reported and skips the
                    // restart below.
                    Log.e("CCP","fail to onServiceConnected -- " + e.getMessage(),e);
                    cloudChannelHelper.invokeFailedCallback(callback, new Exception(e));
                    return;
                }
                try{
                    // Restarts the remote service after the kernel update; errors here are
                    // ignored.
                    remoteService.restart();
                }catch(Throwable e){}
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                if (Log.isLoggable("CCP", Log.DEBUG)) {
                    Log.d("CCP", "Local service disconnected!");
                }
                // Only drops the reference; rebinding here is left to the death recipient set up
                // above.
                remoteService = null;
            }
        };
        // Receivers are registered and the service started only when shouldInit accepts the
        // context; otherwise nothing starts and the register callback is never invoked.
        if (SystemUtils.shouldInit(context)) {
            // 注册接受消息的通道
            cloudChannelHelper.registerReceivers();
            // 启动服务通道
            sharedServiceManager.startSharedService(localServiceConnection);
        } else {
            Log.i(TAG,"current thread:" + Thread.currentThread()
                    + " isn't main thread!");
        }
    }

    /**
     * Builds the task behind both callRemote forms: attaches the resource metadata (null unless
     * MagicRPC is enabled), sends the serialized request with type byte 2, the platform key, SID,
     * seed key and API type, copies status and payload into a ServiceResponse, and post-processes
     * it.
     */
    private RunnableTask<ServiceResponse> createRremoteInvokTask(
            final ServiceRequest serviceRequest) {
        return new RunnableTask<ServiceResponse>() {
            @Override
            public ServiceResponse execute() throws Exception {

                Resource resourceMeta = CloudChannel
                        .getResourceMeta(serviceRequest);
                serviceRequest.setResourceMeta(resourceMeta);
                TcpResponse resp = remoteService.request(
                        (byte) 2,
                        SecurityBoxHolder.getSecurityBox().readCustomState("platformKey",Integer.class),
                        serviceRequest.getSid(),
                        serviceRequest.getSeedKey(), serviceRequest.getApiType(),
                        serviceRequest.toBytes(false));
                ServiceResponse response = new ServiceResponse();
                // A null transport response leaves status and payload at their defaults, and it is
                // still passed to processServiceResponse.
                if (resp != null) {
                    response.channelStatusCode = resp.channelStatusCode;
                    response.payload = resp.payload;
                }
                response.setResourceMeta(resourceMeta);
                return ServiceResponseUtils.processServiceResponse(response,
                        false,
                        "");
            }
        };
    }

    RunnableTaskManager getRunnableTaskManager() {
        return runnableTaskManager;
    }

    /**
     * False until the service has reported mainPackageName.
     */
    boolean isMaster(Context context) {
        return context.getPackageName().equals(mainPackageName);
    }

    public CloudChannelInitializeProvider getInitializeProvider() {
        return provider;
    }

    /**
     * Looks up metadata by the request's domain, resource and version on the singleton; returns
     * null when enableMagicRPC has not been called.
     */
    public static Resource getResourceMeta(ServiceRequest serviceRequest) {
        CloudChannel instance = CloudChannel.getInstance();
        ResourceInfoManager resourceInfoMgr = instance.resourceInfoManager;
        Resource resourceMeta = resourceInfoMgr != null ? resourceInfoMgr.findResource(new Domain(serviceRequest.getDomain()), serviceRequest.getResource(),serviceRequest.getVersion())
                : null;
        return resourceMeta;
    }
}
