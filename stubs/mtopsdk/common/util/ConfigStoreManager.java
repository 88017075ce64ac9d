package mtopsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mtop SDK's config store: each store is a SharedPreferences file of text items.
 */
public class ConfigStoreManager {

    private static final ConfigStoreManager INSTANCE = new ConfigStoreManager();

    public static ConfigStoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the store's items, or null without a context or store name
     */
    public Map<String, String> getAllConfigItems(Context context, String storeName) {
        if (context == null || StringUtils.isBlank(storeName)) {
            return null;
        }
        Map<String, String> items = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                items.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return items;
    }

    public boolean saveConfigItem(Context context, String storeName, String key, String value) {
        if (context == null || StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
