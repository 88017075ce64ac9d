package com.alibaba.cchannel.core;

import android.content.ServiceConnection;

/**
 * Connection to the shared channel service, with what the service needs to know of the app.
 */
public abstract class SharedServiceConnection implements ServiceConnection {

    public abstract String getAction();

    public abstract int getPlatformId();

    public abstract int getAppID();

    public abstract String getAppAccount();

    public abstract String getSID();
}
