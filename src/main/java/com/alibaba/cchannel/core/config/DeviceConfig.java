package com.alibaba.cchannel.core.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.cchannel.utils.SystemUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the device and app facts reported to the channel servers.
 */
public class DeviceConfig {

    private static final String UNKNOWN = "Unknown";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * @return the manifest meta-data "channel" (the distribution channel), null if absent
     */
    public static String getChannel(Context context) {
        return SystemUtils.getMetaValue(context, "channel");
    }

    /**
     * @return "height*width" in pixels
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public static String getCPU() {
        return Build.HARDWARE;
    }

    /**
     * @return the offset of the default time zone from UTC, in hours
     */
    public static int getTimeZone(Context context) {
        return TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
    }

    /**
     * @return {country, language}
     */
    public static String[] getLocalInfo(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return new String[] { locale.getCountry(), locale.getLanguage() };
    }

    /**
     * @return {network type, network subtype}, "Unknown" where there is no active network
     */
    public static String[] getNetworkAccessMode(Context context) {
        String[] result = new String[] { UNKNOWN, UNKNOWN };
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null) {
                result[0] = info.getTypeName();
                result[1] = info.getSubtypeName();
            }
        } catch (Exception e) {
            // no permission to read the network state
        }
        return result;
    }
}
