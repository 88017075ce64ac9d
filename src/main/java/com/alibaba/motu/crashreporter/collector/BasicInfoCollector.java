/*
 * Writes build-time device facts from android.os.Build into the report: brand, release string, API
 * level as decimal text, and the first supported ABI.
 */
package com.alibaba.motu.crashreporter.collector;

import android.os.Build;

import com.alibaba.motu.crashreporter.CrashReportField;

import java.util.Map;

/**
 * 基本信息：品牌、系统版本、CPU 架构
 */
public class BasicInfoCollector implements InternalCollector {
    @Override
    public void collect(Map<CrashReportField, String> crashReport) {
        crashReport.put(CrashReportField.BRAND, Build.BRAND);
        crashReport.put(CrashReportField.OS_VERSION, Build.VERSION.RELEASE);
        crashReport.put(CrashReportField.API_LEVEL, Integer.toString(Build.VERSION.SDK_INT));
        // Empty string when the device lists no ABIs, which avoids an index error.
        crashReport.put(CrashReportField.CPU_ABI, Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }
}
