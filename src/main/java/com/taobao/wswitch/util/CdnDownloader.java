package com.taobao.wswitch.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads config files from the CDN.
 */
public class CdnDownloader {

    /**
     * @param url       the file's address
     * @param trackName the usage event logged on failure
     * @return the file as UTF-8 text, or null when it could not be downloaded
     */
    public static String syncCdnResource(String url, String trackName) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                ConfigTracker.log("Page_ConfigCenter", 30001, trackName, url + "::" + status);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            ConfigTracker.log("Page_ConfigCenter", 30001, trackName, url + "::" + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
