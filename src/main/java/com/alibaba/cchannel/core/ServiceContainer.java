/*
 * Hosts the push channel kernel as an Android service, choosing at creation between a kernel
 * loaded from the external SDK cache and the one built into the app. Each lifecycle callback is
 * then forwarded to that kernel. Helper listeners are told about create, start-command and destroy
 * after the kernel, on a pool thread rather than inline, and each listener's failure is logged on
 * its own. The kernel's version notices go to ContainerVersionListener, which may replace the
 * cached SDK and restart the app.
 */
package com.alibaba.cchannel.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.push.receiver.CPushServiceListener;
import com.alibaba.cchannel.utils.DynamicLibLoaderUtils;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ServiceContainer extends Service {

    private final static String TAG = "CCP:ServiceContainer";

    /**
     * Null when kernel loading failed; every forwarding method checks for this and then does
     * nothing or returns a default.
     */
    private DynamicService realService;
    private VersionListener versionListener = new ContainerVersionListener(this);

    /**
     * Set in onCreate from DynamicLibLoaderUtils and may be null; ContainerVersionListener
     * downloads into it.
     */
    File sdkCachePath;
    /**
     * Filled only in onCreate, where it receives a CPushServiceListener when a kernel was loaded;
     * it is read by the tasks queued on the thread pool.
     */
    List<ServiceListener> serviceListeners = new ArrayList<ServiceListener>();

    @Override
    public void onCreate() {
        if(Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "ServiceContainer.onCreate");
        }

        // The exported check sits outside the later catch-all, so an unexported service
        // declaration makes onCreate throw instead of merely logging.
        try {
            ComponentName name = new ComponentName(this, this.getClass());
            ServiceInfo info = this.getPackageManager().getServiceInfo(name, PackageManager.GET_SERVICES);
            if(!info.exported) {
                throw new RuntimeException("service exported must be true");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e(TAG, "cant find serviceInfo");
        }
        try {
            Context context = getApplicationContext();
            sdkCachePath = DynamicLibLoaderUtils.getSDKCachePath(context);
            //如果开启了动态加载机制，且存在动态包，则从动态包加载ChannelService
            if(CloudChannelConstants.isEnableDynamicLib() && sdkCachePath != null && sdkCachePath.canRead()) {
                if(Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "ServiceContainer:  load lib from external ...");
                }
                //基于动态包来创建对象
                realService = ServiceFactory.createServiceFromExternalLib(context, sdkCachePath, "com.alibaba.cchannel.kernel.ChannelService");
                // An external kernel reporting an SDK version below 17 makes the inner package be
                // extracted again. The early return then skips listener registration, host setup
                // and the kernel's onCreate.
                if(realService != null && 17 > realService.getSDKVersion()) {
                    DynamicLibLoaderUtils.updateSDKKernelFromInnerLib(context, true);
                    return;
                }
            } else {
                //否则就反射内置的ChannelService
                if(Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "ServiceContainer:  load lib from internal ...");
                }
                try {
                    Class<?> kernelClz = Class.forName("com.alibaba.cchannel.kernel.ChannelService");
                    realService = ((DynamicService)kernelClz.newInstance());
                } catch (Throwable t) {
                    // Thrown inside the outer try, so the catch below logs it rather than letting
                    // it crash the service.
                    throw new RuntimeException("can't load CloudPush sdk kernel.");
                }
            }
            if(realService != null) {
                serviceListeners.add(new CPushServiceListener(context, realService));
                // Host and version listener are attached before realService.onCreate, so both are
                // already in place when the kernel's creation runs.
                realService.setHostService(this);
                if(CloudChannelConstants.isEnableDynamicLib()) {
                    realService.setVersionListener(versionListener);
                }
                realService.onCreate();
            }
            // Listeners run only after the kernel's onCreate has returned, queued on the shared
            // pool; one listener throwing does not stop the rest.
            ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    for(ServiceListener sl : serviceListeners) {
                        try {
                            sl.onCreate();
                        } catch (Exception e) {
                            Log.e(TAG, "fail to onCreate listener:" + sl, e);
                        }
                    }
                }
            });

        } catch (Throwable t) {
            Log.e(TAG, "fail to create channel service!", t);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        IBinder retBinder = null;
        if(null != realService) {
            retBinder = realService.onBind(intent);
            //当获得该binder的一方死亡时记录日志
            if(null != retBinder) {
                try {
                    // The death recipient only logs. If linkToDeath throws RemoteException, that
                    // is logged at debug level and the binder is still returned.
                    retBinder.linkToDeath(new IBinder.DeathRecipient(){
                        @Override
                        public void binderDied() {
                            Log.w(TAG, "ServiceContainer: binderDied");
                        }}, 0);
                } catch (RemoteException e) {
                    Log.d(TAG, "ServiceContainer: binderDied", e);
                }
            }
        }
        return retBinder;
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        if(realService != null) {
            realService.onStart(intent, startId);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent, as arrives when the system restarts a sticky service, returns
        // START_NOT_STICKY without touching the kernel or the listeners.
        if(intent == null) {
            Log.e(TAG, "intent is null on onStartCommand!");
            return Service.START_NOT_STICKY;
        }
        try {
            if(realService != null) {
                realService.onStartCommand(intent, flags, startId);
            }

            ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    for(ServiceListener sl : serviceListeners) {
                        try {
                            sl.onStartCommand(intent, flags, startId);
                        } catch (Exception e) {
                            Log.e(TAG, "fail to onStartCommand listener:" + sl, e);
                        }
                    }
                }
            });
        } catch (Exception t) {
            Log.e(TAG, "fail to onStartCommand ", t);
        }
        // START_STICKY is returned even when forwarding threw, since the catch above only logs.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; the listener onDestroy calls are queued and may run after
        // this method has returned.
        super.onDestroy();
        Log.i(TAG, "ServiceContainer: onDestroy");
        if(realService != null) {
            realService.onDestroy();
        }

        ThreadPoolFactory.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                for(ServiceListener sl : serviceListeners) {
                    try {
                        sl.onDestroy();
                    } catch (Exception e) {
                        Log.e(TAG, "fail to onDestroy listener:" + sl, e);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(realService != null) {
            realService.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        if(realService != null) {
            realService.onLowMemory();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Without a kernel this returns false, so the system will not call onRebind later.
        return realService != null ? realService.onUnbind(intent) : false;
    }

    @Override
    public void onRebind(Intent intent) {
        if(realService != null) {
            realService.onRebind(intent);
        }
    }
}
