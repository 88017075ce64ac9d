package com.ali.user.mobile.app.common.init;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;

/**
 * Stand-in for the login SDK's start-up: installs the app's data provider.
 */
public class LaunchInit {

    public static void init(DefaultAppProvider appProvider) {
        DataProviderFactory.setDataProvider(appProvider);
    }
}
