package com.taobao.wswitch.model;

/**
 * A group's config as the server sends it: the key-values inline (data) or at a CDN address
 * (refer).
 */
public class ConfigFile {
    private Long id;
    private String name;
    private String refer;
    private long version;
    private int status;
    private long syncPeriod;
    private String data;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRefer() {
        return refer;
    }

    public long getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public long getSyncPeriod() {
        return syncPeriod;
    }

    public String getData() {
        return data;
    }
}
