package com.taobao.wswitch.model;

/**
 * A group's config as the client holds it: its id and version on the server.
 */
public class Config {
    protected Long id;
    protected long version;

    public Long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
