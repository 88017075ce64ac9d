/*
 * Carries the token request's API name and version, both taken from ConfigConstants, and the app
 * version, which stays null until setAppVersion is called.
 */
package com.taobao.wswitch.model;

import com.taobao.wswitch.constant.ConfigConstants;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The config token request.
 */
public class ConfigTokenInputDO implements IMTOPDataObject {
    private String API_NAME = ConfigConstants.API_CONFIG_TOKEN;
    private String VERSION = ConfigConstants.API_VERSION;
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
