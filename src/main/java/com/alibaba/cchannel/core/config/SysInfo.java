/*
 * Collects device, locale, network and SDK facts into one JSONObject and stores its string form as
 * the "deviceInfo" entry of the given parameter map. getSysInfo calls the four builders in
 * sequence, each adding keys to the same object and returning it. A JSONException in any builder
 * is printed, and the keys already added stay.
 */
package com.alibaba.cchannel.core.config;

import android.content.Context;
import android.os.Build;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SysInfo {
    /**
     * Mutates and returns the same map it receives. Resulting keys: model, os, osVersion,
     * resolution, cpu, timezone, country, language, networkType, subNetworkType and sdkType.
     */
    public static Map<String, String> getSysInfo(Context context, Map<String, String> params) {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo = getDeviceInfo(context, deviceInfo);

        deviceInfo = getLocalInfo(context, deviceInfo);

        deviceInfo = getNetworkInfo(context, deviceInfo);

        deviceInfo = getSDKInfo(deviceInfo);

        params.put("deviceInfo", deviceInfo.toString());
        return params;
    }

    /**
     * 设备信息
     * 
     * @return
     */
    public static JSONObject getDeviceInfo(Context context, JSONObject deviceInfo) {
        String model = android.os.Build.MODEL;
        String osVersion = android.os.Build.VERSION.RELEASE;
        String resolution = DeviceConfig.getResolution(context);
        String cpu = DeviceConfig.getCPU();
        try {
            // 手机型号
            deviceInfo.put("model", model);
            // 操作系统名称
            deviceInfo.put("os", "Android");
            // 操作系统版本
            deviceInfo.put("osVersion", osVersion);
            // 分辨率
            deviceInfo.put("resolution", resolution);
            // CPU型号
            deviceInfo.put("cpu", cpu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 地区、时区、国家、语言
     *
     * @param deviceInfo
     * @return
     */
    public static JSONObject getLocalInfo(Context context, JSONObject deviceInfo) {
        int timezone = DeviceConfig.getTimeZone(context);
        // DeviceConfig.getLocalInfo must return at least two elements, country at index 0 and
        // language at index 1. A shorter array throws ArrayIndexOutOfBoundsException, which is not
        // caught here.
        String[] countryLanguage = countryLanguage = DeviceConfig.getLocalInfo(context);
        String country = countryLanguage[0];
        String language = countryLanguage[1];
        try {
            // 时区
            deviceInfo.put("timezone", timezone);
            // 国家
            deviceInfo.put("country", country);
            // 语言代码
            deviceInfo.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 网络类型、网络制式
     * 
     * @param context
     * @param deviceInfo
     * @return
     */
    public static JSONObject getNetworkInfo(Context context, JSONObject deviceInfo) {
        // Same two-element rule: index 0 is the network type and index 1 the subtype, and a
        // shorter array throws before any key is added.
        String[] infoTypes = infoTypes = DeviceConfig.getNetworkAccessMode(context);
        String networkType = infoTypes[0];
        String subNetworkType = infoTypes[1];
        try {
            // 网络类型
            deviceInfo.put("networkType", networkType);
            // 网络制式
            deviceInfo.put("subNetworkType", subNetworkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * SDK类型
     * 
     * @param deviceInfo
     * @return
     */
    public static JSONObject getSDKInfo(JSONObject deviceInfo) {
        try {
            // SKD类型
            deviceInfo.put("sdkType", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
