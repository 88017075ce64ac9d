/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone.
 */
package com.alibaba.motu.crashreporter.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {
    public static String getFullTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
