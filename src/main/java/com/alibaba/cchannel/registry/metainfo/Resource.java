package com.alibaba.cchannel.registry.metainfo;

/**
 * A remote service known to the registry, sent by its numeric id instead of its name.
 */
public class Resource {

    private final int resourceId;

    public Resource(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "Resource[" + resourceId + "]";
    }
}
