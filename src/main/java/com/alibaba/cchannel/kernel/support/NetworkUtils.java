/*
 * Maps Android's connectivity and telephony state onto the codec's NetworkType and NetworkSP
 * enums. Each query reads the active network afresh through getActiveNetwork, which turns any
 * exception into null. The public methods therefore report false or UNKNOWN instead of throwing.
 */
package com.alibaba.cchannel.kernel.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.alibaba.cpush.codec.support.NetworkInfo.NetworkSP;
import com.alibaba.cpush.codec.support.NetworkInfo.NetworkType;

/**
 * The device's network as the channel reports it (see NetworkInfo).
 */
public class NetworkUtils {

    public static boolean isNetworkAvailabe(Context context) {
        android.net.NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        android.net.NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected counts like none, so an interface that is
        // still connecting reports UNKNOWN.
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any type other than wifi and mobile, for example ethernet, is not classified and gives
        // UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        // Buckets the radio subtype by generation. NETWORK_TYPE_HSPA gives MOBILE_3G, NR goes into
        // the same bucket as LTE, and any subtype not listed, including NETWORK_TYPE_UNKNOWN,
        // gives UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /**
     * @return the carrier of the SIM, by its MCC+MNC
     */
    public static NetworkSP getNetworkSP(Context context) {
        // Stays null when the telephony service is missing or throws, which ends in UNKNOWN.
        String operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = tm.getSimOperator();
        } catch (Exception e) {
            // no telephony
        }
        // An empty string passes this check but matches no code below, so it also gives UNKNOWN.
        if (operator == null) {
            return NetworkSP.UNKNOWN;
        }
        // Only an exact string match counts; any operator code not in these three lists returns
        // UNKNOWN.
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            return NetworkSP.CHINA_MOBILE;
        }
        if ("46001".equals(operator) || "46006".equals(operator)) {
            return NetworkSP.CHINA_UNICOM;
        }
        if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return NetworkSP.CHINA_TELECOM;
        }
        return NetworkSP.UNKNOWN;
    }

    /**
     * Catching Exception also covers a null ConnectivityManager, because the NullPointerException
     * from calling it becomes a null result here.
     */
    private static android.net.NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
