/*
 * Wraps a Notification.Builder, available from API 16, to build a notification from a template
 * Notification plus separately supplied text, intents, icon, progress and priority. Callers
 * construct it, may add actions or a big style, then call build. Each style constructor attaches
 * itself to the shared builder, so the style objects are not kept; the builder holds one style,
 * and adding a second replaces the first.
 */
package com.alibaba.cchannel.push.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationCompatJellybean {

    /**
     * One builder per instance, changed by every add method until build is called.
     */
    private Notification.Builder builder;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public NotificationCompatJellybean(Context context, Notification n,
                                       CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo,
                                       RemoteViews tickerView, int number,
                                       PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
                                       int progressMax, int progress, boolean progressIndeterminate,
                                       boolean useChronometer, int priority, CharSequence subText) {
        // Copies the template's time, icon, content view, ticker, sound, vibration, lights,
        // defaults and delete intent, and turns flag bits into booleans: flags containing
        // FLAG_AUTO_CANCEL give setAutoCancel(true), and FLAG_HIGH_PRIORITY decides whether the
        // full-screen intent is treated as high priority.
        builder = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        // Actions are appended in call order.
        builder.addAction(icon, title, intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addBigTextStyle(CharSequence bigContentTitle, boolean useSummary,
                                CharSequence summaryText, CharSequence bigText) {
        // The expanded view shows bigText under bigContentTitle in place of the collapsed content
        // text.
        Notification.BigTextStyle style = new Notification.BigTextStyle(builder)
                .setBigContentTitle(bigContentTitle)
                .bigText(bigText);
        // Without useSummary no summary is set on the style.
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addBigPictureStyle(CharSequence bigContentTitle, boolean useSummary,
                                   CharSequence summaryText, Bitmap bigPicture, Bitmap bigLargeIcon,
                                   boolean bigLargeIconSet) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder)
                .setBigContentTitle(bigContentTitle)
                .bigPicture(bigPicture);
        // The separate flag lets a caller apply a null bigLargeIcon on purpose, which hides the
        // large icon in the expanded view, as distinct from leaving it untouched.
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addInboxStyle(CharSequence bigContentTitle, boolean useSummary,
                              CharSequence summaryText, ArrayList<CharSequence> texts) {
        Notification.InboxStyle style = new Notification.InboxStyle(builder)
                .setBigContentTitle(bigContentTitle);
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
        // texts must not be null; each entry becomes one line of the expanded view, in list order.
        for (CharSequence text : texts) {
            style.addLine(text);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Notification build() {
        // Produces the notification with whatever actions and style were added before this call.
        return builder.build();
    }

}
