package com.taobao.wswitch.a;

import com.taobao.wswitch.core.ConfigManager;
import com.taobao.wswitch.model.ConfigEntry;
import com.taobao.wswitch.model.ConfigKeyValue;
import com.taobao.wswitch.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The config center's entry for other SDKs: a group's values, and the broadcast action sent when
 * a group's config changes.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private static final String ACTION_PREFIX = "com.taobao.wswitch.intent.action.";

    private final ConcurrentHashMap<String, String> mIntentActionNames = new ConcurrentHashMap<String, String>();

    public static a_2 getInstance() {
        return INSTANCE;
    }

    /**
     * Maps each group to the broadcast action sent when its config changes.
     */
    public void addIntentActionNameMapping(String[] groupNames) {
        if (groupNames == null) {
            return;
        }
        for (String groupName : groupNames) {
            if (!StringUtil.isBlank(groupName)) {
                mIntentActionNames.put(groupName, ACTION_PREFIX + groupName);
            }
        }
    }

    /**
     * @return the group's broadcast action, or null when it has none
     */
    public String getIntentActionName(String groupName) {
        return groupName == null ? null : mIntentActionNames.get(groupName);
    }

    /**
     * @return the key's value in the group's config, or defaultValue when not held
     */
    public String getConfig(String appKey, String groupName, String key, String defaultValue) {
        ConfigEntry entry = ConfigManager.getInstance().getValidConfigByGroupName(groupName);
        if (entry == null || key == null) {
            return defaultValue;
        }
        ConfigKeyValue value = entry.getKcfgWithTimerMap().get(key);
        return value == null || value.getValue() == null ? defaultValue : value.getValue();
    }
}
