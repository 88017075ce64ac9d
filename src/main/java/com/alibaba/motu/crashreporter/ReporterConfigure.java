/*
 * Plain mutable holder of on/off switches and numeric limits for crash capture, log dumping and
 * sending. Every field is public and starts at the default written here, and each setter only
 * assigns its field with no checks. Readers must therefore cope with zero or negative limits
 * themselves; SystemLogCollector, for instance, skips dumping when its line cap is zero or below.
 */
package com.alibaba.motu.crashreporter;

/**
 * 崩溃上报配置
 * Switches read by MotuCrashReporter.enable and by the handlers and collectors it starts.
 */
public class ReporterConfigure {
    public boolean enableDebug = false;
    public boolean enableCatchUncaughtException = true;
    public boolean enableCatchNativeException = false;
    public boolean enableCatchANRException = false;
    /** ANR 判定时长（毫秒） */
    public int enabeANRTimeoutInterval = 5000;
    public boolean enableANRMainThreadOnly = false;
    public boolean enableActivityMonitor = false;
    public boolean enableDumpSysLog = false;
    public boolean enableDumpEventsLog = false;
    public boolean enableDumpRadioLog = false;
    /**
     * Read by JavaCrashHandler: when true, each Java crash report also carries the stack of every
     * live thread, not just the crashing one.
     */
    public boolean enableDumpAllThread = false;
    /** 捕获崩溃后立即发送 */
    public boolean enableSendOnCatch = true;
    /** 扫描到待发送报文后发送 */
    public boolean enableSendOnScan = true;
    /** main 日志最多采集的行数 */
    public int enableSysLogcatMaxCount = 500;
    /** events/radio 日志最多采集的行数 */
    public int enableSysLogcatLinkMaxCount = 100;

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public void setEnableDumpSysLog(boolean enableDumpSysLog) {
        this.enableDumpSysLog = enableDumpSysLog;
    }

    public void setEnableDumpRadioLog(boolean enableDumpRadioLog) {
        this.enableDumpRadioLog = enableDumpRadioLog;
    }

    public void setEnableDumpEventsLog(boolean enableDumpEventsLog) {
        this.enableDumpEventsLog = enableDumpEventsLog;
    }

    public void setEnableCatchANRException(boolean enableCatchANRException) {
        this.enableCatchANRException = enableCatchANRException;
    }

    public void setEnableANRMainThreadOnly(boolean enableANRMainThreadOnly) {
        this.enableANRMainThreadOnly = enableANRMainThreadOnly;
    }

    public void setEnableDumpAllThread(boolean enableDumpAllThread) {
        this.enableDumpAllThread = enableDumpAllThread;
    }
}
