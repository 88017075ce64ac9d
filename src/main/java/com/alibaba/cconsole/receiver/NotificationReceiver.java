/*
 * Handles push notifications by logging the title. When AppInfoUtils.isTop reports this package in
 * front, it sends a "new_message" Command with a null payload through the CommandBus singleton.
 */
package com.alibaba.cconsole.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.cchannel.push.receiver.CPushMessageReceiver;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

import java.util.Map;

public class NotificationReceiver extends CPushMessageReceiver {

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.d("Notification", "title" + title);
        // When the app is not in front, nothing is sent.
        if (AppInfoUtils.isTop(context, context.getPackageName())) {
            Log.d("Notification", "current is top");
            CommandBus.getInstance().send(context, new Command("new_message", null));
        }
    }
}
