/*
 * Static lookups of device identifiers, network state, the current process name and the CPU name.
 * Failures are caught inside each method, logged through CrashLogger and turned into null or
 * false. Callers therefore get no exception but must handle missing values.
 */
package com.alibaba.motu.crashreporter.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.motu.crashreporter.log.CrashLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * 设备、进程与网络信息
 */
public class CpuUtils {

    /** IMSI；无权限或无 SIM 卡时返回 null */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId needs phone-state permission; a SecurityException lands in the catch
            // below and yields null.
            return tm == null ? null : tm.getSubscriberId();
        } catch (Throwable e) {
            CrashLogger.e("get imsi err.", e);
        }
        return null;
    }

    /** IMEI；无权限时返回 null */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            CrashLogger.e("get imei err.", e);
        }
        return null;
    }

    public static boolean isConnectInternet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; a connecting
            // network counts as false.
            return info != null && info.isConnected();
        } catch (Throwable e) {
            CrashLogger.e("get network state err.", e);
        }
        return false;
    }

    /** 当前进程名；取不到时返回 null */
    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            // A null ActivityManager makes the next call throw, which the catch turns into a null
            // result.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The list holds this app's running processes; the entry whose pid matches myPid
            // supplies the name, which for a secondary process carries a :suffix.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        } catch (Throwable e) {
            CrashLogger.e("get process name err.", e);
        }
        return null;
    }

    /** /proc/cpuinfo 中的处理器名称 */
    public static String getCpuInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines without a key, such as the blank lines between processor
                // blocks.
                if (colon > 0) {
                    String key = line.substring(0, colon).trim();
                    // The first matching key in file order wins, so a file listing Processor
                    // before Hardware returns the Processor value.
                    if ("Hardware".equals(key) || "Processor".equals(key) || "model name".equals(key)) {
                        // E.g. "model name\t: X" returns X, with the spaces around it trimmed.
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            CrashLogger.e("read cpuinfo err.", e);
        } finally {
            FileUtils2.close(reader);
        }
        // null when no key matched or reading failed.
        return null;
    }
}
