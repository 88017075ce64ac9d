/*
 * Static registry of activities kept in one shared HashSet, so registering the same activity twice
 * stores it once. It holds each activity until it is unregistered or finishAllActivities runs.
 * finishAllActivities calls finish on every entry, then empties the set. getActivities returns the
 * live set itself.
 */
package com.alibaba.wireless.cdk.utils;

import android.app.Activity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p/>
 * Description: Activity的维护管理类
 */
public class ActivityRegistry {
    private static Set<Activity> activities = new HashSet<>();

    public static void registerActivity(Activity e) {
        activities.add(e);
    }

    public static void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
        }
        activities.clear();
    }

    public static int getCount() {
        return activities.size();
    }

    public static Set<Activity> getActivities() {
        return activities;
    }
}
