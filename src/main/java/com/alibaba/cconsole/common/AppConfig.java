package com.alibaba.cconsole.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.CloudChannelEnv;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The app's environment and keys. init points the channel at the gateway named by the system
 * property "cconsole.gateway" (a base URL such as http://127.0.0.1:8080): the config fetch, sid
 * fetch, app tracking and RPC gateway addresses are taken under it. Without the property the
 * channel's own addresses of CLOUD_CHANNEL_ENV stay.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";

    public static final String GATEWAY_PROPERTY = "cconsole.gateway";

    public static CloudChannelEnv CLOUD_CHANNEL_ENV = CloudChannelEnv.ONLINE;
    public static EnvModeEnum MTOP_ENV = EnvModeEnum.ONLINE;

    public static String MTOP_APPKEY = "cconsole_android";
    public static String MTOP_APPSECRET = "cconsole_android_secret";

    /**
     * The channel id the app is packaged for.
     */
    private static final String CHANNEL_ID = "600000";

    public static void init(Context context) {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (!TextUtils.isEmpty(gateway)) {
            if (gateway.endsWith("/")) {
                gateway = gateway.substring(0, gateway.length() - 1);
            }
            CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_CONFIG_FETCH_URL, gateway + "/config.html");
            CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_SID_FETCH_URL, gateway + "/getsid.html");
            CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_APP_TRACK_URL, gateway + "/activeapp.html");
            CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_APP_INFO_TRACK_URL, gateway + "/tagAndroid.html");
            CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_RPC_HTTP_GATEWAY, gateway + "/g");
            Log.d(TAG, "channel gateway " + gateway);
        }
    }

    public static String getAppKey() {
        return MTOP_APPKEY;
    }

    /**
     * The channel id and version, e.g. "600000@cconsole_android_1.0".
     */
    public static String getPackageTTID(Context context) {
        return CHANNEL_ID + "@cconsole_android_" + AppInfoUtils.getVerName(context);
    }

    /**
     * The login SDK's environment follows the Mtop environment.
     */
    public static int getLoginEnv() {
        return MTOP_ENV.getEnvMode();
    }

    /**
     * Asks the server for the code-conversion table newer than the stored one and keeps it.
     */
    public static void getConstRefresh(Activity activity, Context context) {
        RpcClient.call(RequestServices.getProfileRequest().getConst(ConstStore.getVersion(context)),
                new ConstRefreshCallback(activity, context));
    }
}
