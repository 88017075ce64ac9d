/*
 * Opens an HttpURLConnection whose host is resolved through HttpdnsMini when no HTTP proxy is
 * configured. It falls back to ordinary name resolution when a proxy exists or no IP is returned.
 */
package com.alibaba.cchannel.core.support;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.alibaba.sdk.android.dpa.util.HttpdnsMini;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDNSMini {
	
	public static HttpURLConnection getHttpURLConnection(String urlString,Context context) throws IOException{
		
		HttpURLConnection connection = null;
		URL url =  new URL(urlString);
		if (!detectIfProxyExist(context)) {
			String aliIp = HttpdnsMini.getInstance().getIpByHost(url.getHost());
			if (aliIp != null) {
				// The host part of the URL is replaced by the returned IP, while the Host header
				// set below keeps the original name.
				urlString = urlString.replaceFirst(url.getHost(), aliIp);
				URL aliUrl = new URL(urlString);
				connection = (HttpURLConnection) aliUrl.openConnection();
				// keep the original host name for the server, the URL now holds the resolved IP
				connection.setRequestProperty("Host", url.getHost());
				return connection;
			}
			
		}
		
		connection = (HttpURLConnection) url.openConnection();
		return connection;
	}
	
	public static boolean detectIfProxyExist(Context context) {
        String proxyAddress = null;
        int proxyPort = -1;
        // From API 14 the proxy comes from the http.proxyHost and http.proxyPort system
        // properties, and a non-numeric port makes parseInt throw NumberFormatException. Older
        // versions ask android.net.Proxy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // A proxy counts only when both a host and a port are present.
        return proxyAddress != null && proxyPort != -1;
    }
}
