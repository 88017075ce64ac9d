package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigKeyValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reads the config center's replies and config files.
 */
public class ConfigParser {

    /**
     * Status bit of a config file whose key-values are encrypted by the default key.
     */
    private static final int STATUS_DEFAULT_ENCRYPTED = 0x1;

    /**
     * @return the reply's data text, or null without one
     */
    public static String getMtopResultDetail(BaseOutDo output) {
        if (output == null || output.getData() == null) {
            return null;
        }
        return output.getData().toString();
    }

    /**
     * @param content JSON array of config files
     */
    public static List<ConfigFile> result2CfgFileList(String content) {
        return JSON.parseArray(content, ConfigFile.class);
    }

    /**
     * The key a group's config is kept under: the group name, after the app key when there is one.
     *
     * @return null for a blank group name
     */
    public static String getConfigNameKey(String appKey, String groupName) {
        if (StringUtil.isBlank(groupName)) {
            return null;
        }
        return StringUtil.isBlank(appKey) ? groupName : appKey + "." + groupName;
    }

    public static boolean isDefaultDecryptionNeeded(int status) {
        return (status & STATUS_DEFAULT_ENCRYPTED) != 0;
    }

    /**
     * @param json a JSON object of keys and their values
     * @return the key-values, or null when the text is no JSON object
     */
    public static Map<String, ConfigKeyValue> getConfigKeyValueDetailByJson(String json) {
        Map<String, String> values = string2Map(json);
        if (values == null) {
            return null;
        }
        Map<String, ConfigKeyValue> map = new HashMap<String, ConfigKeyValue>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            map.put(entry.getKey(), new ConfigKeyValue(entry.getValue()));
        }
        return map;
    }

    /**
     * @param text a JSON object
     * @return its keys and their values as text, or null when the text is no JSON object
     */
    public static Map<String, String> string2Map(String text) {
        if (StringUtil.isBlank(text)) {
            return null;
        }
        try {
            Object parsed = JSON.parse(text);
            if (!(parsed instanceof JSONObject)) {
                return null;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : ((JSONObject) parsed).entrySet()) {
                map.put(entry.getKey(), ((JSONObject) parsed).getString(entry.getKey()));
            }
            return map;
        } catch (RuntimeException e) {
            Logger.Loge("ConfigParser", "not a JSON object: " + e.getMessage());
            return null;
        }
    }
}
