package com.ali.user.mobile.core.config;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

/**
 * Stand-in for the login SDK's app id setting: the id of the installed data provider.
 */
public class AppIdConfig {

    public static String currentAppId() {
        return DataProviderFactory.getDataProvider().getAppId();
    }
}
