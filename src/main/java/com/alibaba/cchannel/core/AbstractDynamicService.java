/*
 * Gives DynamicService a base with empty lifecycle callbacks and fixed default return values, so
 * subclasses override only what they need. It keeps the main app's ID, account, SID, platform key
 * and package name in public fields, along with the host Android Service and a VersionListener.
 * The interface setters only store values into these fields. mainPlatformKey and mainPackageName
 * have no setter here and are assigned directly.
 */
package com.alibaba.cchannel.core;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

public class AbstractDynamicService implements DynamicService {

    /**
     * 主应用程序的id
     */
    public int mainAppID = -1;

    /**
     * 主应用程序的sid
     */
    public String mainAppSID;

    /**
     * 主应用程序的帐号
     */
    public String mainAppAccount;

    /**
     * 主应用程序的平台key
     */
    public int mainPlatformKey = -1;

    /**
     * 主应用程序的包名
     */
    public String mainPackageName;

    /**
     * 宿主服务
     */
    public Service hostService;

    /**
     * Starts false, and nothing in this class reads or changes it. It is protected for subclasses.
     */
    protected AtomicBoolean started = new AtomicBoolean(false);

    public VersionListener versionListener;

    public AbstractDynamicService(Service hostService, VersionListener versionListener) {
        this.hostService = hostService;
        this.versionListener = versionListener;
    }

    /**
     * Leaves hostService and versionListener null until setHostService and setVersionListener are
     * called.
     */
    public AbstractDynamicService() {
    }

    @Override
    public byte getSDKVersion() {
        // Reports version 0 unless a subclass overrides it.
        return 0;
    }

    public Service getHostService() {
        return hostService;
    }

    @Override
    public void setHostService(Service service) {
        this.hostService = service;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The value 0 equals Service.START_STICKY_COMPATIBILITY if a host service returns it to
        // Android.
        return 0;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means callers get no interface to bind to.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setVersionListener(VersionListener listener) {
        this.versionListener = listener;
    }

    @Override
    public void setAppID(int appID) {
        this.mainAppID = appID;
    }

    @Override
    public void setAppAccount(String appAccount) {
        this.mainAppAccount = appAccount;
    }

    @Override
    public void setAppSID(String appSID) {
        this.mainAppSID = appSID;
    }

    @Override
    public void reportMessage(int appID, long messageID, byte type, boolean success) {
    }

    @Override
    public void wakeup() {
    }

    /**
     * Writes the same field as setAppSID and is not part of the interface.
     */
    public void setMainAppSID(String mainAppSID) {
        this.mainAppSID = mainAppSID;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // If a host service returns false from onUnbind, Android does not call onRebind for later
        // binds.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }
}
