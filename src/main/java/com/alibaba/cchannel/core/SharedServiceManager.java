/*
 * Starts and binds the shared channel service, preferring the package of an already running
 * instance over the app's own, and keeps the supplied connection for later ID lookups. While
 * registered it listens for package removals and rebroadcasts each full uninstall of another app
 * as a detach action carrying that package name. destroy unregisters this listener.
 */
package com.alibaba.cchannel.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.utils.DynamicLibLoaderUtils;
import com.alibaba.cchannel.utils.ServiceUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理共享服务的启动与绑定，并在其他应用卸载时广播通知
 */
public class SharedServiceManager {
    private final static String TAG = "CCP:ServiceManager";
    private Context context;
    /**
     * Null until startSharedService runs; the three getters dereference it, so calling them
     * earlier throws NullPointerException.
     */
    private SharedServiceConnection sharedServiceConnection;
    private AtomicBoolean startingWithLinkToDeath = new AtomicBoolean(false);
    private String mainPackage;

    public SharedServiceManager(Context context) {
        this.context =  context;

        // The receiver field is initialized before this constructor body runs, so it is non-null
        // when registered here. The package scheme is needed for package-removed broadcasts, which
        // carry a package data URI, to match the filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(uninstallReceiver, filter);
    }

    private final BroadcastReceiver uninstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, a data string of package:com.example.app becomes com.example.app.
            String packageName = intent.getDataString() .replace("package:","");
            // Skips this app's own removal and removals that are part of an update
            // (EXTRA_REPLACING true), so only real uninstalls of other apps are announced.
            if(!packageName.equals(SharedServiceManager.this.context.getPackageName())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                Intent detachIntent = new Intent("com.alibaba.cchannel.app.detach");
                try {
                    detachIntent.putExtra("packageName", packageName);
                    if (Build.VERSION.SDK_INT >= 12) {
                        detachIntent.setFlags(0x00000020);
                    }
                    SharedServiceManager.this.context.sendBroadcast(detachIntent);
                } catch (Exception e) {
                    Log.e("CCP","detachIntent" + e);
                }
            }
        }
    };

    public void startSharedService(SharedServiceConnection connection) {

        //开启动态加载机制时，若动态包不可读则提前解压内置包
        File sdkCachePath = DynamicLibLoaderUtils.getSDKCachePath(context);
        // Extraction happens before the start request so that ServiceContainer.onCreate can find a
        // readable package. A failed extraction is only logged, and the service is started anyway.
        if(CloudChannelConstants.isEnableDynamicLib() && (sdkCachePath == null || ! sdkCachePath.canRead())) {
            try {
                DynamicLibLoaderUtils.extractInnerLib(sdkCachePath);
            } catch (Exception e) {
                Log.w("CCP", "SharedServiceManager: extract sdk to (" + sdkCachePath + ")");
            }
        }
        doStartSharedService(connection);
    }

    private void doStartSharedService(SharedServiceConnection sharedServiceConnection) {
        this.sharedServiceConnection = sharedServiceConnection;
        Intent intent = new Intent();
        intent.setAction(sharedServiceConnection.getAction());

        // An empty or null result means no instance is running, and the intent is then pinned to
        // this app's own package.
        String runningService = ServiceUtils.getRunningService(this.context);
        if(TextUtils.isEmpty(runningService)) {
            //没有运行中的服务时使用当前包
            intent.setPackage(this.context.getPackageName());
        } else {
            String serviceName = runningService;
            intent.setPackage(serviceName);
        }
        // Starting before binding keeps the service running after the connection is unbound, while
        // BIND_AUTO_CREATE creates it if the start request has not done so yet.
        this.context.startService(intent);
        this.context.bindService(intent, sharedServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void setMainPackage(String mainPackage) {
        this.mainPackage = mainPackage;
    }

    public void setStartingWithLinkToDeath(boolean value) {
        this.startingWithLinkToDeath.set(value);
    }

    public void destroy() {
        try {
            // Throwables are swallowed, so calling destroy when the receiver is already
            // unregistered does not throw.
            context.unregisterReceiver(uninstallReceiver);
        } catch (Throwable t) {
        }
    }

    public  int getAppId(){
        return this.sharedServiceConnection.getAppID();
    }


    public  String getSID(){
        return this.sharedServiceConnection.getSID();
    }

    public int getPlatformId(){
        return this.sharedServiceConnection.getPlatformId();
    }
}
