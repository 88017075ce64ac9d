/*
 * Holds one API's configuration, keyed by API name and version, with a config version string and a
 * map of named items. SwitchConfigManager serializes instances to JSON and rebuilds them from
 * JSON.
 */
package mtopsdk.mtop.config;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * API接口配置实体类
 *
 */
public class ApiConfig implements Serializable {
    /**api配置文件的version*/
    public String              configVersion;
    /**api名称 */
    public String              apiName;
    /**api版本*/
    public String              apiVersion;
    /** 所有api配置项集合 */
    public Map<String, String> configItems;

    public ApiConfig(String apiName, String apiVersion) {
        super();
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public ApiConfig(){
        super();
    }

    /**
     * 获取某个配置项的值
     * @param key 配置Item
     * @return 配置Item的值
     */
    public String getConfigItem(String key) {
        // Returns null when no item map is set or the key is blank; otherwise returns the map's
        // value, which is null for an absent key.
        return configItems != null && !StringUtils.isBlank(key) ? configItems.get(key) : null;
    }

    @Override
    public String toString() {
        return "ApiConfig [configVersion=" + configVersion + ", apiName=" + apiName +
        ", apiVersion=" + apiVersion + ", configItems=" + configItems + "]";
    }

}
