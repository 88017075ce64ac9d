package com.taobao.wswitch.model;

/**
 * A group asked for in a config request, with the id and version the client holds.
 */
public class ConfigGroup {
    private String name;
    private Long id;
    private String version;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ConfigGroup{name=" + name + ", id=" + id + ", version=" + version + "}";
    }
}
