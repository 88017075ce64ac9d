/*
 * Holds one process-wide set of app and device properties as public mutable fields: enable and
 * setUserNick fill them, and fillBaseInfo reads them into each report.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

/**
 * 环境类
 * 保存应用及设备相关的环境属性
 *
 */
public class CrashEnvironment {
    private static final CrashEnvironment instance = new CrashEnvironment();

    public String appKey;
    public String appVersion;
    public String channel;
    public String userNick;
    public String imsi;
    public String imei;
    public String deviceId;
    public String utdid;
    public Context context;

    public static CrashEnvironment getInstance() {
        return instance;
    }
}
