/*
 * Gathers a notification's small icon, time, title, text and large icon in a Builder, then hands
 * them all to NotificationCompatJellybean and returns what its build gives.
 */
package com.alibaba.cchannel.push.receiver;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Builds notifications through {@link NotificationCompatJellybean}.
 */
class NotificationCompat {

    /**
     * Collects the parts of a notification.
     */
    static class Builder {

        private final Context context;
        /**
         * Small icon and time live on this object directly; title, text and large icon wait in
         * fields until build runs.
         */
        private final Notification notification = new Notification();
        private CharSequence contentTitle;
        private CharSequence contentText;
        private Bitmap largeIcon;

        Builder(Context context) {
            this.context = context;
            // The time is taken when the builder is created, not when build runs.
            notification.when = System.currentTimeMillis();
        }

        Builder setLargeIcon(Bitmap icon) {
            largeIcon = icon;
            return this;
        }

        Builder setSmallIcon(int icon) {
            notification.icon = icon;
            return this;
        }

        Builder setContentTitle(CharSequence title) {
            contentTitle = title;
            return this;
        }

        Builder setContentText(CharSequence text) {
            contentText = text;
            return this;
        }

        Notification build() {
            // Only context, this notification, title, text and large icon carry builder state;
            // every other argument is a fixed null, 0 or false.
            return new NotificationCompatJellybean(context, notification, contentTitle, contentText, null, null, 0, null,
                                                   null, largeIcon, 0, 0, false, false, 0, null).build();
        }
    }
}
