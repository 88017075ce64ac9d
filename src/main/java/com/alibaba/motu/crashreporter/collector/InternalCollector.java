/*
 * Callback that fills report fields keyed by the fixed CrashReportField enum.
 */
package com.alibaba.motu.crashreporter.collector;

import com.alibaba.motu.crashreporter.CrashReportField;

import java.util.Map;

/**
 * 内置数据收集器：向报文写入 CrashReportField 字段
 */
public interface InternalCollector {
    void collect(Map<CrashReportField, String> crashReport);
}
