/*
 * Static helpers that write to the Android log under one fixed tag.
 */
package com.alibaba.motu.crashreporter.log;

import android.util.Log;

/**
 * 崩溃上报 SDK 的日志输出
 */
public class CrashLogger {
    private static final String TAG = "MotuCrashReporter";

    public static void d(String... msgs) {
        // Joins the parts with spaces and keeps a trailing one, e.g. d("a", "b") logs "a b ".
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            sb.append(msg).append(' ');
        }
        Log.d(TAG, sb.toString());
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
