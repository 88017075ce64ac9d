package com.alibaba.motu.crashreporter.handler;

import android.content.Context;

import com.alibaba.motu.crashreporter.CrashReportHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the native crash handler: catching native crashes needs a device and its native library,
 * so nothing is registered and regist answers false.
 */
public class NativeCrashHandler {
    public static NativeCrashHandler init(Context context) {
        return new NativeCrashHandler();
    }

    public boolean regist(AtomicBoolean crashing, CrashReportHandler crashReportHandler, boolean debug) {
        return false;
    }
}
