package com.alibaba.motu.crashreporter.generateReporter;

/**
 * 通用上报字段：报文内容、文件路径、崩溃类型
 */
public class CrashReporterData {
    /** 1: 捕获时生成; 0: 从存储中扫描到 */
    public int mode;
    /** 0: java crash; 1: native crash; 2: ANR */
    public Integer type;
    /** 报文文件路径 */
    public String path;
    /** 崩溃堆栈 */
    public String toUTCrashMsg;
    /** 报文内容（JSON） */
    public String content;
}
