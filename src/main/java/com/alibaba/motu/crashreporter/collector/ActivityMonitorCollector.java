/*
 * Keeps a rolling list of the class names of recently resumed activities and writes it into a
 * crash report as one string. The constructor registers the object for lifecycle callbacks on the
 * application, so history starts only from construction. Only onActivityResumed records anything.
 * collect reads the list under the same lock the callback writes under, so a report never sees a
 * half-updated list.
 */
package com.alibaba.motu.crashreporter.collector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.motu.crashreporter.CrashReportField;

import java.util.LinkedList;
import java.util.Map;

/**
 * 记录最近显示过的 Activity，崩溃时写入报文
 */
public class ActivityMonitorCollector implements InternalCollector, Application.ActivityLifecycleCallbacks {
    private static final int MAX_HISTORY = 20;
    private final LinkedList<String> history = new LinkedList<String>();

    /**
     * The context must lead to an Application through getApplicationContext, or the cast throws.
     */
    public ActivityMonitorCollector(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void collect(Map<CrashReportField, String> crashReport) {
        synchronized (history) {
            // LinkedList.toString gives a bracketed, comma-separated list, oldest first, e.g.
            // [a.MainActivity, a.DetailActivity].
            crashReport.put(CrashReportField.ACTIVITY_HISTORY, history.toString());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (history) {
            history.add(activity.getClass().getName());
            // Caps the list at MAX_HISTORY: the 21st resume drops the oldest name, so at most the
            // last 20 remain.
            if (history.size() > MAX_HISTORY) {
                history.removeFirst();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
