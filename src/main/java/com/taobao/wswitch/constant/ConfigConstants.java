package com.taobao.wswitch.constant;

/**
 * Config center constants.
 */
public class ConfigConstants {

    /**
     * How long a config token is kept, in seconds, when the server names no time.
     */
    public static final long LOCAL_TOKEN_CACHE_TIME = 24 * 60 * 60;

    /**
     * The config center's Mtop APIs: token, config details and receipts.
     */
    public static final String API_CONFIG_TOKEN = "mtop.wswitch.config.getToken";
    public static final String API_CONFIG_DETAIL = "mtop.wswitch.config.getDetail";
    public static final String API_CONFIG_RECEIPT = "mtop.wswitch.config.receipt";
    public static final String API_VERSION = "1.0";

    /**
     * Prefs file the configs are kept in on disk.
     */
    public static final String CONFIG_STORE_NAME = "wswitch_configs";
}
