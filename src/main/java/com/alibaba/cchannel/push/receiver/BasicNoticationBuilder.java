/*
 * Default notification layout: builds a NotificationCompat notification from the largeIcon,
 * smallIcon, title and summary fields that the receiver sets before calling buildNotification. A
 * non-empty smallIcon is looked up by name as a drawable through Res; otherwise getAppIcon
 * supplies the icon.
 */
package com.alibaba.cchannel.push.receiver;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cchannel.utils.Res;

public class BasicNoticationBuilder extends CPushNotificationBuilder {

    @Override
    public Notification buildNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = null;
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(getSmallIcon(context, smallIcon));
        builder.setContentTitle(title);
        builder.setContentText(summary);
        notification = builder.build();
        return notification;
    }

    private int getSmallIcon(Context context, String smallIcon) {
        if (!TextUtils.isEmpty(smallIcon)) {
            return Res.getInstance(context).drawable(smallIcon);
        }
        return getAppIcon(context);
    }
}
