/*
 * Builds String-keyed HashMaps used as JSON-like data, either in one static call or by chaining
 * put and putAll on an instance and then reading the map with value(). A later entry with an equal
 * key replaces the earlier one.
 */
package com.alibaba.wireless.cdk.utils;

import java.util.HashMap;
import java.util.Map;

/**用于简洁的构建json数据(map对象)
 */
public class JsonBuilder {
    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * 快捷操作 key-value
     */
    public static Map<String, Object> createMapWith(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    /**
     * 快捷创建map对象, 跳过key或value为null的项
     */
    public static Map<String, Object> createMapWith(Object[][] kvs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Object[] objects : kvs) {
            // Only the first two elements of each row are read, and a row is dropped when its key
            // or value is null.
            if (objects[0] != null && objects[1] != null) {
                map.put(objects[0].toString(), objects[1]);
            }
        }

        return map;
    }

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public JsonBuilder put(String k, Object v) {
        map.put(k, v);
        return this;
    }

    public JsonBuilder putAll(Object[][] kvs) {
        for (Object[] objects : kvs) {
            // There is no null check on this path, so null values are stored as they are.
            map.put(objects[0].toString(), objects[1]);
        }
        return this;
    }

    /**
     * Returns the builder's own map rather than a copy, so puts made later on this builder still
     * show in it.
     */
    public Map<String, Object> value() {
        return map;
    }

}
