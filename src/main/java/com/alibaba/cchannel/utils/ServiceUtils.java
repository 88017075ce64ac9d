package com.alibaba.cchannel.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.cchannel.core.ServiceContainer;

import java.util.List;

/**
 * Finds a channel service container already running on the device (several apps share one).
 */
public class ServiceUtils {

    /**
     * @return the package of a running {@link ServiceContainer}, "" if none runs
     */
    public static String getRunningService(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (ServiceContainer.class.getName().equals(info.service.getClassName())) {
                        return info.service.getPackageName();
                    }
                }
            }
        } catch (Exception e) {
            // no access to the running services
        }
        return "";
    }
}
