/*
 * Defines a service object that mirrors Android Service callbacks such as create, start, bind,
 * unbind, rebind, destroy, configuration change and low memory, so a host Service set with
 * setHostService can forward them. It also takes the main app's ID, account and SID, a version
 * listener, and a callback that reports whether a message succeeded.
 */
package com.alibaba.cchannel.core;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface DynamicService {

    /**
     * 客户端SDK的版本号
     */
    byte getSDKVersion();

    /**
     * 设置服务
     */
    void setHostService(Service service);

    void onCreate();

    void onStart(Intent intent, int startId);

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();

    IBinder onBind(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void setVersionListener(VersionListener listener);

    /**
     * 设置主app的id
     */
    public void setAppID(int appID);

    /**
     * 设置主app的帐号
     */
    public void setAppAccount(String appAccount);

    /**
     * 设置主app的sid
     */
    public void setAppSID(String appSID);

    /**
     * 报告消息的执行状况
     */
    public void reportMessage(int appID, long messageID, byte type, boolean success);

    void wakeup();

    void onLowMemory();

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);
}
