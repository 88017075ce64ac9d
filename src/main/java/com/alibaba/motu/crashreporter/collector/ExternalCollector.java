/*
 * Callback that adds string fields under free-form string keys to report data.
 */
package com.alibaba.motu.crashreporter.collector;

import java.util.Map;

/**
 * 外置数据收集器：由应用通过 MotuCrashReporter.addCollector 加入，写入自定义字段
 */
public interface ExternalCollector {
    void collect(Map<String, String> crashReport);
}
