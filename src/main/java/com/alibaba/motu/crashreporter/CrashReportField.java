/*
 * Names every key that the built-in collectors put into a report. The constants are names only and
 * carry no values or order.
 */
package com.alibaba.motu.crashreporter;

/**
 * 内置收集器采集的字段
 */
public enum CrashReportField {
    // BasicInfoCollector
    BRAND,
    OS_VERSION,
    API_LEVEL,
    CPU_ABI,
    // DeviceInfoCollector
    DEVICE_MODEL,
    RESOLUTION,
    CARRIER,
    ACCESS,
    ACCESS_SUBTYPE,
    COUNTRY,
    LANGUAGE,
    // ActivityMonitorCollector
    ACTIVITY_HISTORY,
    // SystemLogCollector
    SYS_LOG,
    EVENTS_LOG,
    RADIO_LOG
}
