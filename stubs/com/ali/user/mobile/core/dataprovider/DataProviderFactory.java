package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

/**
 * Stand-in for the login SDK's holder of the app data provider that LaunchInit installs.
 */
public class DataProviderFactory {

    private static DefaultAppProvider sDataProvider;

    public static void setDataProvider(DefaultAppProvider dataProvider) {
        sDataProvider = dataProvider;
    }

    public static DefaultAppProvider getDataProvider() {
        return sDataProvider;
    }

    public static Context getApplicationContext() {
        return sDataProvider == null ? null : sDataProvider.getContext().getApplicationContext();
    }
}
