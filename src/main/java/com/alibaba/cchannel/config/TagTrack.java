/*
 * Sends two tracking requests to remote endpoints and records their success in the app's default
 * shared preferences. onAppStart sends a launch record at most once per calendar day and stores
 * the time of the last request that got a non-empty reply. trackAppInfo sends package, version and
 * channel details once and then stores 1. Both build a parameter map from the security box and
 * device ID and sign it with SignUtils. Both drop any exception, so a failed request is simply
 * tried again on a later call.
 */
package com.alibaba.cchannel.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.core.config.DeviceConfig;
import com.alibaba.cchannel.core.config.SignUtils;
import com.alibaba.cchannel.core.support.HttpConnectionManager;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TagTrack {

    private static final String KEY_OF_APP_START = "KEY_LAUNCH_MARK";
    private static final String KEY_OF_APP_INFO = "KEY_APP_INFO_MARK";

    /**
     * Skips the request when the stored timestamp falls on today's date. The timestamp changes
     * only after a non-empty response, so an empty reply or an exception leaves the launch to be
     * sent on the next call.
     */
    public static void onAppStart(Context context, int appId) {
        if (!hasAppLaunchSentToday(context)) {
            try {
                SecurityBox sb = SecurityBoxHolder.getSecurityBox();
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceId", CloudChannel.getInstance().getDeviceID());
                map.put("appId", "" + appId);
                map.put("dpa", "1");
                map.put("appKey", "" + sb.getAppKey());
                // If readCustomState returns null, string concatenation puts the text "null" in
                // the map rather than failing.
                map.put("platformId", "" + sb.readCustomState("platformKey", Integer.class));

                Map<String, String> params = SignUtils.generateRequestParameters(context, map);
                Log.i("CCP", "request by parameters:" + params + ", url:"
                        + CloudChannelConstants.get_APP_START_TRACK_URL());
                // The launch record goes out as POST, while trackAppInfo uses GET against its own
                // URL.
                String data = HttpConnectionManager.readContent(HttpConnectionManager.openConnection(
                        CloudChannelConstants.get_APP_START_TRACK_URL(), params, "POST"));
                if (!TextUtils.isEmpty(data)) {
                    setLong(context, KEY_OF_APP_START, Calendar.getInstance().getTimeInMillis());
                }
                Log.d("CCP", data);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops only when the stored value is exactly 1. The default of 0 for a missing key lets the
     * request run.
     */
    public static void trackAppInfo(Context context, int appId) {
        if (getLong(context, KEY_OF_APP_INFO) == 1) {
            return;
        }
        try {
            SecurityBox sb = SecurityBoxHolder.getSecurityBox();
            Map<String, String> map = new HashMap<String, String>();
            map.put("deviceId", CloudChannel.getInstance().getDeviceID());
            map.put("appId", "" + appId);
            map.put("dpa", "1");
            map.put("packageName", DeviceConfig.getPackageName(context));
            map.put("appVersion", DeviceConfig.getAppVersionName(context));
            map.put("channel", "" + DeviceConfig.getChannel(context));
            map.put("appKey", "" + sb.getAppKey());
            map.put("platformId", "" + sb.readCustomState("platformKey", Integer.class));

            Map<String, String> params = SignUtils.generateRequestParameters(context, map);
            Log.i("CCP", "request by parameters:" + params + ", url:"
                    + CloudChannelConstants.get_APP_INFO_TRACK_URL());
            String data = HttpConnectionManager.readContent(HttpConnectionManager.openConnection(
                    CloudChannelConstants.get_APP_INFO_TRACK_URL(), params, "GET"));
            if (!TextUtils.isEmpty(data)) {
                setLong(context, KEY_OF_APP_INFO, 1l);
            }
            Log.d("CCP", data);
        } catch (Exception e) {
        }
    }

    /**
     * Both day-of-year and year must match: day 45 of last year is not today even though the day
     * numbers are equal. A missing key reads as 0, the epoch, whose date is long past, so the
     * first launch always sends.
     */
    private static boolean hasAppLaunchSentToday(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getLong(context, KEY_OF_APP_START));
        Calendar now = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                && cal.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    private static void setLong(Context context, String key, long value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    private static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }
}
