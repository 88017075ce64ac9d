/*
 * Prepares signed request parameters. It copies the caller's map, adds device identifiers from
 * MobileInfo, then signs the result through the shared SecurityBox using the seed key named
 * TMP_SEED_KEY.
 */
package com.alibaba.cchannel.core.config;

import android.content.Context;

import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;

import java.util.HashMap;
import java.util.Map;

public class SignUtils {
    public static final String seed_key_name = "TMP_SEED_KEY";

    public static Map<String, String> generateRequestParameters(Context context, Map<String, String> parameters) {
        MobileInfo mobileInfo = MobileInfo.create(context);
        Map<String, String> datas = new HashMap<String, String>();

        datas.putAll(parameters);

        // Each identifier is added only when non-blank, so absent values leave no empty key in the
        // signed set.
        if (mobileInfo.deviceInfo.imei != null && !mobileInfo.deviceInfo.imei.trim().equals("")) {
            datas.put("imei", mobileInfo.deviceInfo.imei);
        }
        if (mobileInfo.mac != null && !mobileInfo.mac.trim().equals("")) {
            datas.put("mac", mobileInfo.mac);
        }
        if (mobileInfo.mobile != null && !mobileInfo.mobile.trim().equals("")) {
            datas.put("mob", mobileInfo.mobile);
        }

        if (mobileInfo.location != null && !mobileInfo.location.trim().equals("")) {
            datas.put("location", mobileInfo.location);
        }

        // The sign is computed over every other entry and added last, so it is not part of its own
        // input; the caller's map is left unchanged.
        datas.put("sign", SecurityBoxHolder.getSecurityBox().generateSign(datas, seed_key_name));
        return datas;
    }
}
