package com.alibaba.android.anynetwork.core;

/**
 * Stand-in for the network SDK's response: whether the exchange went through and the body bytes.
 */
public class ANContent {

    private final boolean mNetworkIsSuccess;
    private final byte[] mNetworkResponseByteBody;

    public ANContent(boolean networkIsSuccess, byte[] networkResponseByteBody) {
        mNetworkIsSuccess = networkIsSuccess;
        mNetworkResponseByteBody = networkResponseByteBody;
    }

    public boolean getNetworkIsSuccess() {
        return mNetworkIsSuccess;
    }

    public byte[] getNetworkResponseByteBody() {
        return mNetworkResponseByteBody;
    }
}
