package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 * Stand-in for the security guard SDK (a closed native black box). Its static data store holds
 * no secrets, so callers fall back to the app's manifest meta-data.
 */
public class SecurityGuardManager {

    private static SecurityGuardManager instance;

    private final IStaticDataStoreComponent staticDataStore = new IStaticDataStoreComponent() {
        @Override
        public String getExtraData(String key) {
            return null;
        }
    };

    private SecurityGuardManager() {
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return staticDataStore;
    }
}
