package com.taobao.wswitch.model;

import com.taobao.wswitch.constant.ConfigConstants;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The config request: the groups asked for (JSON of ConfigGroup), the token, pending receipts and
 * the app version.
 */
public class ConfigDetailInputDO implements IMTOPDataObject {
    private String API_NAME = ConfigConstants.API_CONFIG_DETAIL;
    private String VERSION = ConfigConstants.API_VERSION;
    private String configDetail;
    private String token;
    private String receipt;
    private String appVersion;

    public ConfigDetailInputDO(String configDetail, String token) {
        this.configDetail = configDetail;
        this.token = token;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
