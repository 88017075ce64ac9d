package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the app-monitor analytics SDK: nothing is uploaded; each committed point goes to
 * the log under the tag "AppMonitor".
 */
public class AppMonitor {

    private static final String TAG = "AppMonitor";

    private static Application sApplication;
    private static String sAppKey;
    private static String sChannel;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setRequestAuthInfo(boolean useSecurity, String appKey, String secret) {
        sAppKey = appKey;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * Success and failure points of a module's operation.
     */
    public static class Alarm {

        public static void commitSuccess(String module, String monitorPoint) {
            Log.d(TAG, "alarm success " + module + "/" + monitorPoint + " channel=" + sChannel);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, "alarm fail " + module + "/" + monitorPoint + " " + errorCode + ": " + errorMsg);
        }
    }

    /**
     * Counted points of a module.
     */
    public static class Counter {

        public static void commit(String module, String monitorPoint, double value) {
            Log.d(TAG, "count " + module + "/" + monitorPoint + " +" + value + " appKey=" + sAppKey);
        }
    }
}
