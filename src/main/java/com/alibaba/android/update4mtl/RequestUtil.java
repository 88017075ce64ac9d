package com.alibaba.android.update4mtl;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Helpers of the update request: the client version and the data JSON.
 */
public class RequestUtil {

    /**
     * The installed version name, or "" when the package cannot be read.
     */
    public static String getClientVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String converMapToDataStr(Map<String, String> params) {
        return new JSONObject(params).toString();
    }
}
