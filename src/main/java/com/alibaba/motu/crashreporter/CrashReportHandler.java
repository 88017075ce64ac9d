package com.alibaba.motu.crashreporter;

import com.alibaba.motu.crashreporter.params.CrashReportParams;
import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;

/**
 * Crash处理句柄
 */
public interface CrashReportHandler {
    /**
     * 设置java crash的线程及错误堆栈
     * @param thread
     * @param throwable
     */
    void setJavaCrashThreadAndThrowable(Thread thread, Throwable throwable);

    /**
     * 捕获到崩溃信息之后，构造好报文之后通过该接口进行存储和发送
     * @param reportParams 相关上报字段的参数信息
     * @param crashReporterData 通用上报字段
     * @param type 崩溃类型 0:java crash; 1:native crash; 2:ANR crash
     */
    void onCatch(CrashReportParams reportParams, CrashReporterData crashReporterData, int type);

    /**
     * 扫描到待发送的报文
     * @param reportParams 相关上报字段的参数信息
     * @param crashReporterData 通用上报字段
     */
    void onScan(CrashReportParams reportParams, CrashReporterData crashReporterData);
}
