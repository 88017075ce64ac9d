package com.alibaba.cconsole.common;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.alibaba.cconsole.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's code-conversion table (RPC sys_codeConversion_loadAllConversions, loaded by
 * AppConfig.getConstRefresh and kept in the default prefs under "const_store"). The table is
 * {"version", "normal":{key:text}, "color":{key:html}, "img":{key:drawable name},
 * "errorCode":{code:text}}; a prefixed key is stored as prefix + "_" + key. Lookups never return
 * null: a missing text gives the key itself, a missing prefixed text or image name gives "".
 */
public class ConstStore {

    private static final String PREFS_KEY = "const_store";

    /**
     * Colours of the chart lines, in order.
     */
    public static final int[] COLORSARRAY = {
            Color.rgb(0x33, 0x99, 0xff), Color.rgb(0xff, 0x99, 0x33), Color.rgb(0x33, 0xcc, 0x66),
            Color.rgb(0xcc, 0x33, 0x33), Color.rgb(0x99, 0x66, 0xcc), Color.rgb(0x99, 0x99, 0x99)};

    private static JSONObject table;

    private static synchronized JSONObject table(Context context) {
        if (table == null) {
            String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFS_KEY, null);
            try {
                table = stored == null ? new JSONObject() : new JSONObject(stored);
            } catch (JSONException e) {
                table = new JSONObject();
            }
        }
        return table;
    }

    private static String value(String section, String key, String fallback) {
        JSONObject values = table(MainApplication.getmInstance()).optJSONObject(section);
        if (values == null || key == null || !values.has(key)) {
            return fallback;
        }
        return values.optString(key, fallback);
    }

    /**
     * The version of the stored table, "" when none is stored.
     */
    static String getVersion(Context context) {
        return table(context).optString("version", "");
    }

    /**
     * Keeps a table the server sent; an unreadable one is dropped.
     */
    static synchronized void save(Context context, String json) {
        try {
            table = new JSONObject(json);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFS_KEY, json).apply();
        } catch (JSONException e) {
            // keep the table we have
        }
    }

    public static String getNormalValue(String key) {
        return value("normal", key, key == null ? "" : key);
    }

    public static String getValeByPrefix(String prefix, String key) {
        return value("normal", prefix + "_" + key, "");
    }

    public static String getColorValue(String key) {
        return value("color", key, key == null ? "" : key);
    }

    public static String getColorValueWithPrefix(String prefix, String key) {
        return value("color", prefix + "_" + key, key == null ? "" : key);
    }

    public static String getImgValue(String key) {
        return value("img", key, "");
    }

    public static String getErrorCodeValue(String code) {
        return value("errorCode", code, code == null ? "" : code);
    }
}
