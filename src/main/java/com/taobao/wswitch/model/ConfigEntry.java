/*
 * Holds one group's config on the client: the inherited id and version plus its name, raw content,
 * CDN address, status, sync period, last update time and parsed key-values. The full constructor
 * sets the fields an entry is built from; sync period, last update time and the key-value map are
 * filled in afterwards by setters.
 */
package com.taobao.wswitch.model;

import java.util.Map;

/**
 * A group's config with its key-values, as kept in memory and on disk.
 */
public class ConfigEntry extends Config {
    private String configName;
    private String content;
    private String refer;
    private int status;
    private long syncPeriod;
    private long lastUpdateTime;
    private Map<String, ConfigKeyValue> kcfgWithTimerMap;

    public ConfigEntry() {
    }

    public ConfigEntry(Long id, String configName, String content, String refer, long version, int status) {
        this.id = id;
        this.configName = configName;
        this.content = content;
        this.refer = refer;
        this.version = version;
        this.status = status;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive version field, so passing null throws
     * NullPointerException.
     */
    public void setVersion(Long version) {
        this.version = version;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncPeriod(long syncPeriod) {
        this.syncPeriod = syncPeriod;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Map<String, ConfigKeyValue> getKcfgWithTimerMap() {
        return kcfgWithTimerMap;
    }

    public void setKcfgWithTimerMap(Map<String, ConfigKeyValue> kcfgWithTimerMap) {
        this.kcfgWithTimerMap = kcfgWithTimerMap;
    }
}
