package com.alibaba.android.update4mtl;

/**
 * Optional values sent with an update check (param_user_id, param_brand, param_city,
 * param_locale, param_model).
 */
public interface ParamStore {

    String get(String key);
}
