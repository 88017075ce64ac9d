package com.alibaba.android.anynetwork.core;

/**
 * Stand-in for the network SDK's registry: the settings and the transport plugin the app set up.
 */
public class AnyNetworkManager {

    private static volatile ANConfig sConfig;
    private static volatile IAnyNetwork sGlobalAnyNetwork;

    public static void setConfig(ANConfig config) {
        sConfig = config;
    }

    public static ANConfig getConfig() {
        return sConfig;
    }

    public static void setGlobalAnyNetwork(IAnyNetwork anyNetwork) {
        sGlobalAnyNetwork = anyNetwork;
    }

    public static IAnyNetwork getGlobalAnyNetwork() {
        return sGlobalAnyNetwork;
    }
}
