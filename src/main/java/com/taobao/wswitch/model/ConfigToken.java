package com.taobao.wswitch.model;

/**
 * The token config requests are made with, and how long it is kept (seconds).
 */
public class ConfigToken {
    private final String token;
    private final long cacheTime;

    public ConfigToken(String token, long cacheTime) {
        this.token = token;
        this.cacheTime = cacheTime;
    }

    public String getToken() {
        return token;
    }
}
