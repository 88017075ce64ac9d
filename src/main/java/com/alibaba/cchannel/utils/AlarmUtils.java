package com.alibaba.cchannel.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Alarms that start a service of this app with an action (the channel's heartbeat and retry).
 */
public class AlarmUtils {

    public static PendingIntent createPendingIntent(Context context, Class<?> serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * @param seconds   delay of the first alarm, and the interval when repeating
     */
    public static void startAlarm(Context context, PendingIntent operation, int seconds, boolean repeating) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = seconds * 1000L;
        long trigger = SystemClock.elapsedRealtime() + interval;
        if (repeating) {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, interval, operation);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, operation);
        }
    }

    public static void cancelAlarm(Context context, PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(operation);
    }
}
