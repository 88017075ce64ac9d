package com.taobao.wswitch.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.constant.ConfigConstants;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigEntry;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.ConfigParser;
import com.taobao.wswitch.util.Logger;
import com.taobao.wswitch.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.global.GlobalEnvironment;

/**
 * Holds the groups' configs in memory and on disk (read back on first use), and tells a group's
 * listeners by the broadcast mapped to it (see com.taobao.wswitch.a.a_2) when its config changes.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, ConfigEntry> mConfigs = new ConcurrentHashMap<String, ConfigEntry>();

    private volatile boolean mDiskLoaded;

    private volatile ConfigToken mCfgToken;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfigByGroupName(String groupName) {
        return configs().get(String.valueOf(ConfigParser.getConfigNameKey(null, groupName)));
    }

    /**
     * @return the group's config when its key-values are held, else null
     */
    public ConfigEntry getValidConfigByGroupName(String groupName) {
        ConfigEntry entry = configs().get(String.valueOf(ConfigParser.getConfigNameKey(null, groupName)));
        return entry != null && entry.getKcfgWithTimerMap() != null ? entry : null;
    }

    /**
     * @return the configs whose version differs from the one held (or that are not held)
     */
    public Map<String, ConfigEntry> getUpdatedConfigs(Map<String, ConfigEntry> configs) {
        Map<String, ConfigEntry> updated = new HashMap<String, ConfigEntry>();
        if (configs == null) {
            return updated;
        }
        for (Map.Entry<String, ConfigEntry> entry : configs.entrySet()) {
            ConfigEntry held = configs().get(entry.getKey());
            if (held == null || held.getVersion() != entry.getValue().getVersion()) {
                updated.put(entry.getKey(), entry.getValue());
            }
        }
        return updated;
    }

    /**
     * Holds the configs and sends each group's mapped broadcast.
     */
    public void setConfigs(Map<String, ConfigEntry> configs) {
        if (configs == null) {
            return;
        }
        configs().putAll(configs);
        Context context = GlobalEnvironment.getInstance().getGlobalContext();
        for (ConfigEntry entry : configs.values()) {
            String action = com.taobao.wswitch.a.a_2.getInstance().getIntentActionName(entry.getConfigName());
            if (context != null && !StringUtil.isBlank(action)) {
                Logger.Logd("ConfigManager", "config updated: " + entry.getConfigName() + ", broadcast " + action);
                context.sendBroadcast(new Intent(action));
            }
        }
    }

    public void saveConfigs2disk(Map<String, ConfigEntry> configs) {
        Context context = GlobalEnvironment.getInstance().getGlobalContext();
        if (configs == null || configs.isEmpty() || context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(ConfigConstants.CONFIG_STORE_NAME,
                Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, ConfigEntry> entry : configs.entrySet()) {
            editor.putString(entry.getKey(), JSON.toJSONString(entry.getValue()));
        }
        editor.commit();
    }

    /**
     * Keeps the token the groups' configs are asked with; null drops it.
     */
    public void setmCfgToken(ConfigToken token, String[] groupNames) {
        mCfgToken = token;
    }

    /**
     * The configs in memory, first read from disk once a context is known.
     */
    private Map<String, ConfigEntry> configs() {
        Context context = GlobalEnvironment.getInstance().getGlobalContext();
        if (!mDiskLoaded && context != null) {
            synchronized (this) {
                if (!mDiskLoaded) {
                    for (Map.Entry<String, ?> stored : context.getSharedPreferences(ConfigConstants.CONFIG_STORE_NAME,
                            Context.MODE_PRIVATE).getAll().entrySet()) {
                        try {
                            ConfigEntry entry = JSON.parseObject((String) stored.getValue(), ConfigEntry.class);
                            if (entry != null && !mConfigs.containsKey(stored.getKey())) {
                                mConfigs.put(stored.getKey(), entry);
                            }
                        } catch (RuntimeException e) {
                            Logger.Loge("ConfigManager", "stored config unreadable: " + stored.getKey());
                        }
                    }
                    // Set once the map is filled, so another thread never reads it half loaded.
                    mDiskLoaded = true;
                }
            }
        }
        return mConfigs;
    }
}
