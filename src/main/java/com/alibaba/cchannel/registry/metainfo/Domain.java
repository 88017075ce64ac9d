package com.alibaba.cchannel.registry.metainfo;

/**
 * The domain (owner) of remote services; "taobao" unless the request names another.
 */
public class Domain {

    public static final Domain taobao = new Domain("taobao");

    private final String name;

    public Domain(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
