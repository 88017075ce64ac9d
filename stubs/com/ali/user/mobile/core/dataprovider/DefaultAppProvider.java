package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

/**
 * Stand-in for the login SDK's app data provider: the app context, app key and environment the
 * login calls use.
 */
public class DefaultAppProvider {

    private final Context mContext;
    private String mAppKey;

    public DefaultAppProvider(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public int getEnvType() {
        return 0;
    }

    /**
     * The account system the app signs in with: Taobao's, unless a provider says otherwise.
     */
    public String getAppId() {
        return "TAOBAO";
    }

    /**
     * The channel id sent with Mtop calls; the client's default channel.
     */
    public String getTTID() {
        return "600000";
    }
}
