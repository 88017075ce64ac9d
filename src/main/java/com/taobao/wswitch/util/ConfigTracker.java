package com.taobao.wswitch.util;

/**
 * Config center usage events. No analytics SDK is joined here: events go to the log.
 */
public class ConfigTracker {

    public static void log(String page, int eventId, String arg1, String arg2) {
        Logger.Logd("ConfigTracker", page + "," + eventId + "," + arg1 + "," + arg2);
    }

    public static void log(String page, int eventId, String arg1, Object arg2, Object arg3, String args) {
        Logger.Logd("ConfigTracker", page + "," + eventId + "," + arg1 + "," + arg2 + "," + arg3 + "," + args);
    }
}
