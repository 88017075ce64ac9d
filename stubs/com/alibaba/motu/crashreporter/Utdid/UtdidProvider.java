package com.alibaba.motu.crashreporter.Utdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the UTDID device-id provider: a random id made once and kept in the app's preferences.
 */
public class UtdidProvider {
    private final SharedPreferences prefs;

    private UtdidProvider(Context context) {
        prefs = context.getSharedPreferences("motu_utdid", Context.MODE_PRIVATE);
    }

    public static UtdidProvider instance(Context context) {
        return new UtdidProvider(context);
    }

    public synchronized String getValue() {
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", utdid).commit();
        }
        return utdid;
    }
}
