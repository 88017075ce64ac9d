/*
 * Starts LockActivity only when the top activity of the foreground task belongs to this app, and
 * stops ConsoleService on request. Both methods are static and keep no state between calls.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class LockLauncher {

    public static void tryStartLock(Context context) {
        Log.d("ScreenListener", "try to start LockActivity");
        ActivityManager mActivityManager;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, so the lock decision rests on its top activity
        // alone.
        List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
        if (null != tasksInfo && !tasksInfo.isEmpty()) {
            String packageName = tasksInfo.get(0).topActivity.getPackageName();
            if (packageName.equals(context.getApplicationInfo().packageName)) {
                Log.d("ScreenListener", "current app is Top, start LockActivity");
                Intent launchIntent = new Intent();
                launchIntent.setClass(context, LockActivity.class);
                // The caller may pass a non-Activity context, such as a receiver's, and starting
                // an activity from one needs a new task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }

    public static void stopUpdateService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ConsoleService.class);
        context.stopService(intent);
    }
}
