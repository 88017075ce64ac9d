package com.alibaba.android.anynetwork.core;

/**
 * Stand-in for the network SDK's settings: the Mtop channel id (ttid) and environment.
 */
public class ANConfig {

    private final String mNetworkMtopTtid;
    private final int mEnvMode;

    public ANConfig(String networkMtopTtid, int envMode) {
        mNetworkMtopTtid = networkMtopTtid;
        mEnvMode = envMode;
    }

    public String getNetworkMtopTtid() {
        return mNetworkMtopTtid;
    }

    public int getEnvMode() {
        return mEnvMode;
    }
}
