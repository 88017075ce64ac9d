/*
 * Serializes a flat string map into JSON object text with org.json.
 */
package com.alibaba.motu.crashreporter.generateReporter;

import org.json.JSONObject;

import java.util.Map;

/**
 * 报文 JSON 工具
 */
public class ReporterJsonUtils {
    public static String simpleMapToJsonStr(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
