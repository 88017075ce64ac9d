/*
 * Null-tolerant string helpers.
 */
package com.alibaba.motu.crashreporter.utils;

import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils2 {
    public static int hashCode(String str) {
        // A null string hashes to 0, like the empty string.
        return str == null ? 0 : str.hashCode();
    }

    public static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    public static boolean isBlank(String str) {
        // Whitespace-only input counts as blank, e.g. "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    public static String convertObjectToString(Object obj) {
        if (obj == null) {
            return null;
        }
        return obj instanceof String ? (String) obj : obj.toString();
    }

    /** k1=v1,k2=v2 */
    public static String convertMapToString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            // Returns null, not an empty string, for a null or empty map.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Entries follow the map's iteration order and nothing is escaped, e.g. {a=1, b=2}
            // gives a=1,b=2; a comma inside a value would look like a separator.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
