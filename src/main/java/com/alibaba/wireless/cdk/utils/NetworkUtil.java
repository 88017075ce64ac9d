/*
 * Reads the active network from ConnectivityManager. networkAvailable reports whether it exists
 * and is connected. getNetworkType maps it to the Type enum: Wi-Fi directly, mobile by radio
 * subtype, and anything else, including no connection, to UNKNOWN.
 */
package com.alibaba.wireless.cdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * <p/>
 * Description: 一些网络监测的方法
 */
public class NetworkUtil {
    private static String logTag = "xhh";

    /**
     * 检测网络是否有
     */
    public static boolean networkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 当前网络是几动网络
     */
    public static Type getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // -1 matches no ConnectivityManager constant, so a missing or disconnected network falls
        // through to UNKNOWN.
        int type = -1;
        if (info != null && info.isConnected()) {
            type = info.getType();
        }

        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                Log.d(logTag, "network type is TYPE_WIFI");
                return Type.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // info is non-null here, because type leaves -1 only when info exists and is
                // connected.
                int subType = info.getSubtype();
                // Only the subtypes listed below map to a generation; every other mobile subtype
                // is logged and reported as UNKNOWN.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return Type.G2;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return Type.G3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return Type.G4;
                    default:
                        Log.d(logTag, "net work type is TYPE_MOBILE, but subType is " + subType);
                        return Type.UNKNOWN;
                }
        }

        // Reached for no connection and for connected types other than Wi-Fi and mobile, such as
        // Ethernet.
        Log.d(logTag, "net work type is " + type);
        return Type.UNKNOWN;
    }

    public enum Type {
        WIFI, G2, G3, G4, UNKNOWN
    }
}
