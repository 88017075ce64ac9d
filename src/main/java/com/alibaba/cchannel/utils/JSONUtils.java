/*
 * Each getter returns the default when the object is null, the key is absent or the value cannot
 * be read as the wanted type; toMap flattens an object into text values.
 */
package com.alibaba.cchannel.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads JSON values with a default for missing or mistyped keys.
 */
public class JSONUtils {

    public static int getInt(JSONObject object, String key, int defaultValue) {
        return object != null && object.has(key) ? object.optInt(key, defaultValue) : defaultValue;
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        // The isNull check makes a JSON null return the default instead of text.
        return object != null && object.has(key) && !object.isNull(key) ? object.optString(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return object != null && object.has(key) ? object.optBoolean(key, defaultValue) : defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        // A value that is no JSON object, e.g. an array, also yields the default.
        JSONObject value = object == null ? null : object.optJSONObject(key);
        return value != null ? value : defaultValue;
    }

    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();
        // The object must not be null here; nested objects and arrays are stored as their JSON
        // text.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
