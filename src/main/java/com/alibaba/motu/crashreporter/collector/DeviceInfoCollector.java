/*
 * Adds model, screen size, carrier, active network type and locale fields to the report, using the
 * Context given at construction. Carrier and network fields are skipped rather than written empty
 * when their system service is missing or no network is connected. Readers must therefore expect
 * those keys to be absent.
 */
package com.alibaba.motu.crashreporter.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.motu.crashreporter.CrashReportField;

import java.util.Locale;
import java.util.Map;

/**
 * 机器信息：型号、分辨率、运营商、接入方式、国家与语言
 */
public class DeviceInfoCollector implements InternalCollector {
    private final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    @Override
    public void collect(Map<CrashReportField, String> crashReport) {
        crashReport.put(CrashReportField.DEVICE_MODEL, Build.MODEL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size as width*height, e.g. 1080*1920 for a phone held upright.
        crashReport.put(CrashReportField.RESOLUTION, dm.widthPixels + "*" + dm.heightPixels);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            crashReport.put(CrashReportField.CARRIER, tm.getNetworkOperatorName());
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            crashReport.put(CrashReportField.ACCESS, info.getTypeName());
            crashReport.put(CrashReportField.ACCESS_SUBTYPE, info.getSubtypeName());
        }

        Locale locale = Locale.getDefault();
        // Taken from the default locale at collect time, e.g. country CN and language zh.
        crashReport.put(CrashReportField.COUNTRY, locale.getCountry());
        crashReport.put(CrashReportField.LANGUAGE, locale.getLanguage());
    }
}
