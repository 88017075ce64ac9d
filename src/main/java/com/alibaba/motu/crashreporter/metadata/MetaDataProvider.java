/*
 * Reads the application's manifest meta-data through the package manager, using the context held
 * by CrashEnvironment, and returns it as string pairs.
 */
package com.alibaba.motu.crashreporter.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.motu.crashreporter.CrashEnvironment;
import com.alibaba.motu.crashreporter.log.CrashLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用 manifest 中的 meta-data，随报文上报
 */
public class MetaDataProvider {
    public static Map<String, String> getMetaData() {
        Map<String, String> metaData = new HashMap<String, String>();
        Context context = CrashEnvironment.getInstance().context;
        if (context == null) {
            // Returns an empty map, not null, when no context is set yet.
            return metaData;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // String.valueOf turns numbers and booleans into text, e.g. 3 becomes "3", and
                    // a null value into "null".
                    metaData.put(key, String.valueOf(bundle.get(key)));
                }
            }
        } catch (Exception e) {
            // After a failure the map keeps whatever was copied before the error.
            CrashLogger.e("get meta-data err.", e);
        }
        return metaData;
    }
}
