package com.taobao.wireless.security.sdk.staticdatastore;

/**
 * Stand-in for the security guard's static data store: secrets the app ships, by key.
 */
public interface IStaticDataStoreComponent {

    /**
     * @return the value stored under the key, null if none
     */
    String getExtraData(String key);
}
