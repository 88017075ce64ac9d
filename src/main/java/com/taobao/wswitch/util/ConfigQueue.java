package com.taobao.wswitch.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups whose configs are being fetched, each with the version it is fetched for, so a group
 * is not asked for twice at once.
 */
public class ConfigQueue {

    private static final ConcurrentHashMap<String, String> sQueue = new ConcurrentHashMap<String, String>();

    /**
     * @return true when the group is queued already (and is left as it is)
     */
    public static boolean enqueueIfAbsent(String appKey, String groupName, String version) {
        String key = ConfigParser.getConfigNameKey(appKey, groupName);
        if (StringUtil.isEmpty(key)) {
            return true;
        }
        return sQueue.putIfAbsent(key, version == null ? "" : version) != null;
    }

    /**
     * Takes the groups out of the queue, whatever version they were queued for.
     */
    public static void dequeue(String appKey, String[] groupNames, String version) {
        if (groupNames == null) {
            return;
        }
        for (String groupName : groupNames) {
            String key = ConfigParser.getConfigNameKey(appKey, groupName);
            if (!StringUtil.isEmpty(key)) {
                sQueue.remove(key);
            }
        }
    }

    /**
     * Takes the group out of the queue when it was queued for that version (or for none).
     */
    public static void dequeue(String appKey, String groupName, String version) {
        String key = ConfigParser.getConfigNameKey(appKey, groupName);
        if (StringUtil.isEmpty(key)) {
            return;
        }
        sQueue.remove(key, "");
        if (version != null) {
            sQueue.remove(key, version);
        }
    }
}
