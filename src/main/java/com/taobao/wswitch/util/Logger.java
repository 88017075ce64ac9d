/*
 * Passes messages to Android's Log at debug, info or error level; Loge turns a null message into
 * the text null.
 */
package com.taobao.wswitch.util;

import android.util.Log;

/**
 * Config center logging.
 */
public class Logger {

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
