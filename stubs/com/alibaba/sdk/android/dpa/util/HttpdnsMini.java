package com.alibaba.sdk.android.dpa.util;

import java.net.InetAddress;

/**
 * Stand-in for the HTTP-DNS SDK: resolves the host through the system resolver instead of the
 * vendor's DNS-over-HTTP service.
 */
public class HttpdnsMini {

    private static final HttpdnsMini instance = new HttpdnsMini();

    public static HttpdnsMini getInstance() {
        return instance;
    }

    /**
     * @return the host's IP address, null if it cannot be resolved
     */
    public String getIpByHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
