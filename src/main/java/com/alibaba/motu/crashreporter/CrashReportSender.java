/*
 * Single-method contract for delivering one loaded crash report.
 */
package com.alibaba.motu.crashreporter;

import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;

/**
 * 报文发送器：发送成功时返回 true，调用方随后删除报文文件
 */
public interface CrashReportSender {
    /**
     * The return value is the only way to report success; a false result leaves the report file in
     * place.
     */
    boolean send(CrashReporterData crashReport);
}
