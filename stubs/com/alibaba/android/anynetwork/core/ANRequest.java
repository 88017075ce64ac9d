package com.alibaba.android.anynetwork.core;

/**
 * Stand-in for the network SDK's request: for base type "mtop", an Mtop API, its version and its
 * data as a JSON object text.
 */
public class ANRequest {

    private int mNetworkHttpMethod;
    private String mBaseType;
    private String mNetworkMtopApiName;
    private String mNetworkMtopApiVersion;
    private boolean mNetworkMtopNeedEcode;
    private String mNetworkMtopDataJsonString;

    public ANRequest setNetworkHttpMethod(int method) {
        mNetworkHttpMethod = method;
        return this;
    }

    public ANRequest setBaseType(String baseType) {
        mBaseType = baseType;
        return this;
    }

    public ANRequest setNetworkMtopApiName(String apiName) {
        mNetworkMtopApiName = apiName;
        return this;
    }

    public ANRequest setNetworkMtopApiVersion(String apiVersion) {
        mNetworkMtopApiVersion = apiVersion;
        return this;
    }

    public ANRequest setNetworkMtopNeedEcode(boolean needEcode) {
        mNetworkMtopNeedEcode = needEcode;
        return this;
    }

    public ANRequest setNetworkMtopDataJsonString(String dataJsonString) {
        mNetworkMtopDataJsonString = dataJsonString;
        return this;
    }

    public int getNetworkHttpMethod() {
        return mNetworkHttpMethod;
    }

    public String getBaseType() {
        return mBaseType;
    }

    public String getNetworkMtopApiName() {
        return mNetworkMtopApiName;
    }

    public String getNetworkMtopApiVersion() {
        return mNetworkMtopApiVersion;
    }

    public String getNetworkMtopDataJsonString() {
        return mNetworkMtopDataJsonString;
    }
}
