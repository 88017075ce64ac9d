/*
 * Holds the shared keys, broadcast action names and numeric defaults for the channel, and resolves
 * endpoint URLs and settings at runtime. Each get_ accessor first looks for an override in a
 * concurrent map that setCustomConfig fills. Only when no override exists does it fall back to a
 * value chosen by the mutable ENV field: TEST, PRE, or anything else treated as online. ENV and
 * the override map are static and read on every call, so changing either affects later lookups but
 * not values callers already hold. Numeric overrides are stored as strings and parsed on each
 * read, so a non-numeric override makes that getter throw NumberFormatException.
 */
package com.alibaba.cchannel;

import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudChannelConstants {
    public static final String              TAG                                = "CCP";
    public static final String              CONNECTED                          = "connected";
    public static final String              CONNECTING                         = "connecting";
    public static final String              DISCONNECTED                       = "disconnected";
    // channel state
    public static final String              CHANNEL_STATUS                     = "channel_status";
    public static final String              UID                                = "uid";
    public static final String              PACKAGE_NAME                       = "packageName";
    public static final String              APP_ID                             = "appID";
    public static final String              APP_Key                            = "appKey";
    public static final String              MSG_ID                             = "msgId";
    public static final String              TITLE                              = "title";
    public static final String              SUMMARY                            = "summary";
    public static final String              EXTRA_MAP                          = "extraMap";
    public static final String              MESSAGEID                          = "messageId";
    public static final String              ACCOUNT                            = "account";
    public static final String              SID                                = "sid";
    public static final String              ATTACH_LIST                        = "attach_list";
    public static final String              SYNC_DATA                          = "attachJson";
    public static final String              SYNC_TYPE                          = "syncType";
    public static final String              SYNC_ADD                           = "add";
    public static final String              SYNC_REMOVE                        = "remove";
    public static final String              PLATFORM_KEY                       = "platformKey";
    public static final String              CACHE_CONNECTION_INFO              = "connection_info";
    public static final String              MESSAGE_DATA                       = "message_data";
    public static final String              SDK_CACHE_PATH                     = "aliyun";
    /**
     * Intent action names; CloudChannelHelper registers receivers for the SID-invalid,
     * channel-status and app-info-sync actions.
     */
    public static final String              CHANNEL_SID_INVALID_ACTION         = "com.alibaba.cchannel.action.CHANNEL_SID_INVALID";
    public static final String              CHANNEL_STATUS_ACTION              = "com.alibaba.cchannel.action.CHANNEL_STATUS";
    public static final String              NOTIFICATION_ACTION                = "com.alibaba.cchannel.action.NOTIFICATION";
    public static final String              NOTIFICATION_OPENED_ACTION         = "com.alibaba.cchannel.action.NOTIFICATION_OPENED";
    public static final String              NOTIFICATION_REMOVED_ACTION        = "com.alibaba.cchannel.action.NOTIFICATION_REMOVED";
    public static final String              ACTION_WAKEUP                      = "action_wakeup";
    public static final String              SYSTEM_MSG                         = "com.alibaba.cchannel.action.SYSTEM_MSG";
    public static final String              SERVICE_CONTAINER_ACTION           = "com.alibaba.cchannel.action.SERVICE_CONTAINER";
    public static final String              APP_INFO_SYNC_ACTION               = "com.alibaba.cchannel.action.APP_INFO_SYNC";

    /**
     * Default used by get_APPKEY_INDEX when no override is stored under KEY_OF_APPKEY_INDEX.
     */
    public static final int                 APPKEY_INDEX                       = 3;
    public static final byte                RPC_PROTOCOL_VERSION               = 2;
    /**
     * Neither final nor initialized here, so it stays null until some code assigns it.
     */
    public static String                    CALLER_VERION;
    /**
     *
     * An end-to-end timeout (read timeout) is default 15000ms.
     */
    public static final int                 DATA_RESPONSE_TIMEOUT              = 15000;
    public static final int                 WEBVIEW_PROXY_HTTP_TIMEOUT         = 6000;
    public static final String              NOTIFICATION_TYPE_OPEN             = "notification_open";
    public static final String              NOTIFICATION_TYPE_DELETE           = "notification_delete";
    /**
     * Passed as the SDK version to ConfigManager by DefaultCloudChannelInitializeProvider.
     */
    public static final byte                SDK_VERSION                        = 18;
    /**
     * get_PROXY_URL picks the test value only when ENV is TEST, so PRE falls through to the online
     * one.
     */
    private static final String             RROXY_URL_TEST                     = "http://10.101.105.121:8080/";
    private static final String             RROXY_URL_ONLINE                   = "http://gw.channel.aliyun.com/";

    /**
     * Candidates for get_RPC_HTTP_GATEWAY, chosen by ENV when no override exists.
     */
    public static final String              RPC_HTTP_GATEWAY_FOR_TEST          = "http://10.101.105.121:8080/g";
    public static final String              RPC_HTTP_GATEWAY_FOR_PRE           = "http://gw.pre.channel.aliyun.com/g";
    public static final String              RPC_HTTP_GATEWAY                   = "http://gw.channel.aliyun.com/g";

    /**
     * Base hosts for TEST and PRE; the SID, config and tracking getters append a page path to
     * them.
     */
    private static String                   VIP_HOST_TEST                      = "http://10.101.108.10";
    private static final String             VIP_HOST_PRE                       = "http://manager.pre.channel.aliyun.com";

    /**
     * Full online URLs, returned when ENV is neither TEST nor PRE and no override is set.
     */
    public static final String              CONFIG_FETCH_URL                   = "http://manager.channel.aliyun.com/config.html";
    public static final String              SID_FETCH_URL                      = "http://manager.channel.aliyun.com/getsid.html";
    public static final String              APP_TRACK_URL                      = "http://manager.channel.aliyun.com/activeapp.html";
    public static final String              APP_INFO_TRACK_URL                 = "http://manager.channel.aliyun.com/tagAndroid.html";

    /**
     * Default for isEnableDynamicLib, which turns it into a string and parses it back.
     */
    public static final boolean             ENABLE_DYNAMIC_LIB                 = false;

    /**
     * Boolean intent extra read by the SID-invalid receiver in CloudChannelHelper, which defaults
     * it to true when absent.
     */
    public static final String              forceKey                           = "force";

    /**
     * Mutable and read on every getter call; if it is set to null, the ENV.equals checks throw
     * NullPointerException.
     */
    public static CloudChannelEnv           ENV                                = CloudChannelEnv.ONLINE;

    /**
     * Keys into custom_config. KEY_OF_AUTH_CODE, KEY_OF_ENV and KEY_OF_PLATFORM have no typed
     * getter here and are read only through getCustomConfig.
     */
    static public final String              KEY_OF_RPC_HTTP_GATEWAY            = "RPC_HTTP_GATEWAY";
    static public final String              KEY_OF_APPKEY_INDEX                = "APPKEY_INDEX";
    static public final String              KEY_OF_AUTH_CODE                   = "AUTH_CODE";
    static public final String              KEY_OF_DATA_RESPONSE_TIMEOUT       = "DATA_RESPONSE_TIMEOUT";
    static public final String              KEY_OF_ENV                         = "ENV";
    static public final String              KEY_OF_SID_FETCH_URL               = "SID_FETCH_URL";
    static public final String              KEY_OF_ENABLE_DYNAMIC_LIB          = "ENABLE_DYNAMIC_LIB";
    static public final String              KEY_OF_PROXY_URL                   = "PROXY_URL";
    static public final String              KEY_OF_APP_TRACK_URL               = "APP_TRACK_URL";
    static public final String              KEY_OF_APP_INFO_TRACK_URL          = "APP_INFO_TRACK_URL";
    static public final String              KEY_OF_CONFIG_FETCH_URL            = "CONFIG_FETCH_URL";
    static public final String              KEY_OF_PLATFORM                    = "PLATFORM_CACHE_KEY";
    /**
     * ConcurrentHashMap rejects null keys and values, so setCustomConfig with a null value, or
     * getCustomConfig with a null key, throws NullPointerException.
     */
    static private Map<String, String>      custom_config                      = new ConcurrentHashMap<String, String>();

    /**
     * An override of "5" yields 5, no override yields "3" parsed to 3, and "abc" throws
     * NumberFormatException.
     */
    public static int                       get_APPKEY_INDEX() {
        String s = custom_config.get(KEY_OF_APPKEY_INDEX);
        if (s == null) {
            s = APPKEY_INDEX + "";
        }
        return Integer.parseInt(s);
    }

    /**
     * Same scheme as get_APPKEY_INDEX: an override such as "30000" wins, otherwise 15000 is
     * returned.
     */
    public static int get_DATA_RESPONSE_TIMEOUT() {
        String s = custom_config.get(KEY_OF_DATA_RESPONSE_TIMEOUT);
        if (s == null) {
            s = DATA_RESPONSE_TIMEOUT + "";
        }
        return Integer.parseInt(s);
    }

    /**
     * The override wins outright, then TEST gives the test gateway, PRE gives the pre gateway, and
     * any other ENV value, including ONLINE, gives the online gateway.
     */
    public static String get_RPC_HTTP_GATEWAY() {
        String host = custom_config.get(KEY_OF_RPC_HTTP_GATEWAY);
        if (host == null) {
            if (ENV.equals(CloudChannelEnv.TEST)) {
                host = RPC_HTTP_GATEWAY_FOR_TEST;
            } else if (ENV.equals(CloudChannelEnv.PRE)) {
                host = RPC_HTTP_GATEWAY_FOR_PRE;
            } else {
                host = RPC_HTTP_GATEWAY;
            }
        }
        return host;
    }

    /**
     * The override wins; TEST and PRE build their host plus "/getsid.html", and any other ENV
     * returns SID_FETCH_URL unchanged.
     */
    public static String get_SID_FETCH_URL() {
        String url = custom_config.get(KEY_OF_SID_FETCH_URL);
        if (url == null) {
            if (ENV.equals(CloudChannelEnv.TEST)) {
                url = VIP_HOST_TEST + "/getsid.html";
            } else if (ENV.equals(CloudChannelEnv.PRE)) {
                url = VIP_HOST_PRE + "/getsid.html";
            } else {
                url = SID_FETCH_URL;
            }
        }
        return url;
    }

    /**
     * Same resolution as get_SID_FETCH_URL, using the "/config.html" page and CONFIG_FETCH_URL.
     */
    public static String get_CONFIG_FETCH_URL() {
        String url = custom_config.get(KEY_OF_CONFIG_FETCH_URL);
        if (url == null) {
            if (ENV.equals(CloudChannelEnv.TEST)) {
                url = VIP_HOST_TEST + "/config.html";
            } else if (ENV.equals(CloudChannelEnv.PRE)) {
                url = VIP_HOST_PRE + "/config.html";
            } else {
                url = CONFIG_FETCH_URL;
            }
        }
        return url;
    }

    /**
     * Only two branches, unlike the other URL getters: PRE has no separate proxy and gets the
     * online value.
     */
    public static String get_PROXY_URL() {
        String host = custom_config.get(KEY_OF_PROXY_URL);
        if (host == null) {
            if (ENV.equals(CloudChannelEnv.TEST)) {
                host = RROXY_URL_TEST;
            } else {
                host = RROXY_URL_ONLINE;
            }
        }
        return host;
    }

    /**
     * Override key is KEY_OF_APP_TRACK_URL; the fallback uses the "/activeapp.html" page.
     */
    public static String get_APP_START_TRACK_URL() {
        String host = custom_config.get(KEY_OF_APP_TRACK_URL);
        if (host == null) {
            if (ENV.equals(CloudChannelEnv.TEST)) {
                host = VIP_HOST_TEST + "/activeapp.html";
            } else if (ENV.equals(CloudChannelEnv.PRE)) {
                host = VIP_HOST_PRE + "/activeapp.html";
            } else {
                host = APP_TRACK_URL;
            }
        }
        return host;
    }

    /**
     * Same resolution as get_APP_START_TRACK_URL, with the "/tagAndroid.html" page and
     * KEY_OF_APP_INFO_TRACK_URL.
     */
    public static String get_APP_INFO_TRACK_URL() {
        String host = custom_config.get(KEY_OF_APP_INFO_TRACK_URL);
        if (host == null) {
            if (ENV.equals(CloudChannelEnv.TEST)) {
                host = VIP_HOST_TEST + "/tagAndroid.html";
            } else if (ENV.equals(CloudChannelEnv.PRE)) {
                host = VIP_HOST_PRE + "/tagAndroid.html";
            } else {
                host = APP_INFO_TRACK_URL;
            }
        }
        return host;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so an override such as "yes" or
     * "1" reads as false.
     */
    public static boolean isEnableDynamicLib() {
        String s = custom_config.get(KEY_OF_ENABLE_DYNAMIC_LIB);
        if (s != null) {
            return Boolean.parseBoolean(s);
        } else {
            return Boolean.parseBoolean(ENABLE_DYNAMIC_LIB + "");
        }
    }

    /**
     * Raw access to the override map; keys are not limited to the KEY_OF_ constants.
     */
    public static String getCustomConfig(String key) {
        return custom_config.get(key);
    }

    /**
     * Takes effect on the next getter call, because no getter caches its result.
     */
    public static void setCustomConfig(String key, String value) {
        custom_config.put(key, value);
    }

    /**
     * Reads the platform id that SecurityBox keeps under PLATFORM_KEY and unboxes it with
     * intValue, so a null result throws NullPointerException.
     */
    public static int getPlatformId() {
        SecurityBox box = SecurityBoxHolder.getSecurityBox();
        return box.readCustomState(PLATFORM_KEY, Integer.class).intValue();
    }
}
