package com.taobao.wswitch.model;

/**
 * One key's value in a group's config.
 */
public class ConfigKeyValue {
    private String value;

    public ConfigKeyValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
