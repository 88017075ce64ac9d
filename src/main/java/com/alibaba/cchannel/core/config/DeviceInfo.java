package com.alibaba.cchannel.core.config;

/**
 * Device facts sent with the config request.
 */
public class DeviceInfo {
    public String apiLevel;
    public String imei;
}
