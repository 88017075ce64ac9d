package com.ali.user.mobile.core.info;

import java.util.UUID;

/**
 * Stand-in for the login SDK's device information: the device ids sent with auto-login, made
 * once per process.
 */
public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    private final String mApdid = UUID.randomUUID().toString();
    private final String mUmid = UUID.randomUUID().toString();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getApdid() {
        return mApdid;
    }

    public String getUmid() {
        return mUmid;
    }
}
