/*
 * Android logger that prints to the platform log only after setLoggable(true), since logging
 * starts disabled. Each log method takes the stack frame at index 3 as its caller. It uses that
 * caller's file name as the tag when no module name is given, and appends a bracketed block of
 * thread and call-site details to the message.
 */
package com.alibaba.cconsole.component.a;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.common.ILogger;

/**
 * Android 实现的Logger, 控制台打印。
 */
public class AndroidLogger implements ILogger {
    /**
     * Starts false, so every log call is a no-op until setLoggable(true) is called.
     */
    private boolean enabled = false;

    @Override
    public void logd(String moduleName, String output) {
        if (enabled) {
            // Index 3 is read from inside this method, so the frame depth matters: calling this
            // through another helper method would shift which frame is reported as the caller.
            final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.d(TextUtils.isEmpty(moduleName) ? getDefaultTag(caller) : moduleName, output + getExtInfo(caller));
        }
    }

    @Override
    public void logi(String moduleName, String output) {
        if (enabled) {
            final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.i(TextUtils.isEmpty(moduleName) ? getDefaultTag(caller) : moduleName, output + getExtInfo(caller));
        }
    }

    @Override
    public void logw(String moduleName, String output) {
        if (enabled) {
            final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.w(TextUtils.isEmpty(moduleName) ? getDefaultTag(caller) : moduleName, output + getExtInfo(caller));
        }
    }

    @Override
    public void loge(String moduleName, String output) {
        if (enabled) {
            final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.e(TextUtils.isEmpty(moduleName) ? getDefaultTag(caller) : moduleName, output + getExtInfo(caller));
        }
    }

    @Override
    public void loge(String moduleName, String output, Exception ex) {
        // The exception is required here: with a null ex nothing is logged, even when logging is
        // enabled.
        if (ex != null && enabled) {
            final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.e(TextUtils.isEmpty(moduleName) ? getDefaultTag(caller) : moduleName, output + getExtInfo(caller), ex);
        }
    }

    public boolean isShowLog() {
        return enabled;
    }

    public void setLoggable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 取调用者的文件名（去掉扩展名）作为默认 tag
     */
    public static String getDefaultTag(StackTraceElement caller) {
        // A null file name gives an empty array and so the fixed fallback tag; otherwise the text
        // before the first dot is used, e.g. "MainActivity.java" gives "MainActivity".
        String[] fileNames = caller.getFileName() == null ? new String[0] : caller.getFileName().split("\\.");
        return fileNames.length > 0 ? fileNames[0] : "aliyun_cconsole";
    }

    /**
     *
     * @param caller the method where the logger invoked.
     */
    public static String getExtInfo(StackTraceElement caller) {
        StringBuilder sb = new StringBuilder();
        String threadName = Thread.currentThread().getName();
        String fileName = caller.getFileName();
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        long threadId = Thread.currentThread().getId();
        int lineNumber = caller.getLineNumber();

        // Produces e.g. " [ ThreadId=1 & ThreadName=main & FileName=Foo.java & ClassName=a.Foo &
        // MethodName=bar & LineNumber=42 ] "; the thread values come from the thread running the
        // log call, not from the frame.
        sb.append(" [ ");
        sb.append("ThreadId=").append(threadId).append(" & ");
        sb.append("ThreadName=").append(threadName).append(" & ");
        sb.append("FileName=").append(fileName).append(" & ");
        sb.append("ClassName=").append(className).append(" & ");
        sb.append("MethodName=").append(methodName).append(" & ");
        sb.append("LineNumber=").append(lineNumber);
        sb.append(" ] ");
        return sb.toString();
    }
}
