/*
 * Singleton that only stores settings; turning off the crash handler just logs the app key.
 */
package com.ut.mini;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ut.mini.core.sign.UTBaseRequestAuthentication;

/**
 * Stand-in for the user-track analytics SDK: keeps its settings and uploads nothing.
 */
public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private Context mContext;
    private Application mApplication;
    private UTBaseRequestAuthentication mAuthentication;
    private boolean mCrashHandlerOn = true;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setAppApplicationInstance(Application application) {
        mApplication = application;
    }

    public void setRequestAuthentication(UTBaseRequestAuthentication authentication) {
        mAuthentication = authentication;
    }

    public void turnOffCrashHandler() {
        mCrashHandlerOn = false;
        Log.d("UTAnalytics", "crash handler off, app key " + (mAuthentication == null ? null : mAuthentication.getAppkey()));
    }
}
