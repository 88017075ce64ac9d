/*
 * Static helpers over Android system services: a main-process check, manifest meta-data, the Wi-Fi
 * MAC, network type and a stop-then-start of the channel service. Both network checks share
 * getActiveNetwork, which turns any failure into null, and each treats null as no network. Most
 * helpers map errors to null or false instead of throwing.
 */
package com.alibaba.cchannel.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;

import java.util.List;

/**
 * Process, manifest and network facts the channel needs.
 */
public class SystemUtils {

    /**
     * @return true in the app's main process (the one named after the package), or when the
     *         process list does not show this process
     */
    public static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // The first process with this pid decides: a secondary process such as
                    // "<package>:remote" gets false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // With no process list, or no entry for this pid, init is allowed.
        return true;
    }

    /**
     * @return the manifest meta-data of the application under that name, as text; null if absent
     */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                                                                  PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // String.valueOf turns non-text meta-data into text too, e.g. an integer 5 becomes
                // "5".
                return String.valueOf(info.metaData.get(name));
            }
        } catch (Exception e) {
            Log.e(CloudChannelConstants.TAG, "fail to read meta-data " + name, e);
        }
        return null;
    }

    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            // Any failure, including a missing Wi-Fi service, gives null.
            return null;
        }
    }

    public static boolean is2G(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Wi-Fi and other non-mobile networks never count as 2G.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    public static boolean isUnknowNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No active network counts as unknown; Wi-Fi never does.
        return info == null || (info.getType() == ConnectivityManager.TYPE_MOBILE
                                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN);
    }

    /**
     * Restarts the channel service container of this app, so that it loads the kernel again.
     */
    public static void restartSelf(Context context) {
        Intent intent = new Intent(CloudChannelConstants.SERVICE_CONTAINER_ACTION);
        // The package limits the action to this app's own container.
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
        // Stopping first makes the start create the service anew instead of reaching a running
        // one.
        context.startService(intent);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // Any failure reads as no active network.
            return null;
        }
    }
}
