package com.alibaba.android.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the common SDK's registry of service proxies: one default proxy and any number
 * registered under a name.
 */
public class ServiceProxyFactory {

    private static final ConcurrentHashMap<String, ServiceProxy> sProxies = new ConcurrentHashMap<String, ServiceProxy>();
    private static volatile ServiceProxy sDefaultProxy;

    public static void registerProxy(ServiceProxy proxy) {
        sDefaultProxy = proxy;
    }

    public static void registerProxy(String name, ServiceProxy proxy) {
        sProxies.put(name, proxy);
    }

    public static ServiceProxy getProxy() {
        return sDefaultProxy;
    }

    public static ServiceProxy getProxy(String name) {
        return sProxies.get(name);
    }
}
