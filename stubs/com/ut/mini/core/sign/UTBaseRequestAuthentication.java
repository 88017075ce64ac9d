package com.ut.mini.core.sign;

/**
 * Stand-in for the user-track SDK's request signing settings: the app key and secret.
 */
public class UTBaseRequestAuthentication {

    private final String mAppkey;
    private final String mAppSecret;

    public UTBaseRequestAuthentication(String appkey, String appSecret) {
        mAppkey = appkey;
        mAppSecret = appSecret;
    }

    public String getAppkey() {
        return mAppkey;
    }
}
