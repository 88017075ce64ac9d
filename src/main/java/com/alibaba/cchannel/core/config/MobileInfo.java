/*
 * Builds a MobileInfo from the telephony service and system utilities: the API level and IMEI go
 * into a DeviceInfo, plus the Wi-Fi MAC and the line-1 number. create leaves location, appId and
 * appKey unset, and SignUtils reads the filled fields when signing requests.
 */
package com.alibaba.cchannel.core.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.cchannel.utils.SystemUtils;

/**
 * 收集设备信息 <br/>
 * 
 */
public class MobileInfo {
    public String     location;
    /** 设备信息 **/
    public DeviceInfo deviceInfo;
    public String     mac;
    public String     mobile;
    public String     appId;
    public String     appKey;

    public static MobileInfo create(Context context) {
        MobileInfo mobileInfo = new MobileInfo();

        DeviceInfo deviceInfo = new DeviceInfo();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceInfo.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.imei = tm.getDeviceId();
        mobileInfo.deviceInfo = deviceInfo;
        mobileInfo.mac = SystemUtils.getWifiMacAddress(context);
        mobileInfo.mobile = tm.getLine1Number();
        return mobileInfo;
    }

}
