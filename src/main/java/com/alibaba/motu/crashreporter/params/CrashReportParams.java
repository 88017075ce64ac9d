/*
 * Mutable field map for one report; values may be of any object type.
 */
package com.alibaba.motu.crashreporter.params;

import java.util.HashMap;
import java.util.Map;

/**
 * 一份报文的上报字段（字段名 → 值）
 */
public class CrashReportParams {
    public Map<String, Object> resultMap = new HashMap<String, Object>();
}
