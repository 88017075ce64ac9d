/*
 * Chooses how to open an image from the uri's scheme prefix, matched case-insensitively. http and
 * https go through HttpURLConnection with 20-second connect and read timeouts, file uris open the
 * local path after the prefix, and any other uri fails with an IOException. Scheme also turns a
 * plain path into a uri through wrap.
 */
package com.alibaba.cchannel.push.downloader;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the data of an image uri: http(s) or file.
 */
public class ImageDownloader {

    private static final int TIMEOUT = 20 * 1000;

    final Context context;

    public ImageDownloader(Context context) {
        this.context = context;
    }

    public InputStream getStream(String uri) throws IOException {
        switch (Scheme.ofUri(uri)) {
            case HTTP:
            case HTTPS:
                // getInputStream throws an IOException on an HTTP error status, so the caller gets
                // the failure and no error body.
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                return new BufferedInputStream(connection.getInputStream());
            case FILE:
                return new BufferedInputStream(new FileInputStream(Scheme.FILE.crop(uri)));
            default:
                throw new IOException("unsupported uri: " + uri);
        }
    }

    /**
     * The uri schemes the downloader reads.
     */
    public enum Scheme {
        /**
         * UNKNOWN's prefix is only "://", and ofUri leaves it out of the scan, so it is used only
         * as the fallback.
         */
        HTTP("http"), HTTPS("https"), FILE("file"), UNKNOWN("");

        private final String uriPrefix;

        Scheme(String scheme) {
            uriPrefix = scheme + "://";
        }

        static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : new Scheme[] { HTTP, HTTPS, FILE }) {
                    if (uri.toLowerCase().startsWith(s.uriPrefix)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        /**
         * @return the path as a uri of this scheme
         */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        String crop(String uri) {
            return uri.substring(uriPrefix.length());
        }
    }
}
