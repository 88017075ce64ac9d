/*
 * Implements every callback of BaseBroadcastReceiver with an empty body, so notifications,
 * pass-through messages, opened or removed notifications and channel status changes all reach this
 * receiver and are dropped.
 */
package com.alibaba.cchannel.push.receiver;

import android.content.Context;

import com.alibaba.cpush.client.ChannelStatus;

import java.util.Map;

public class CPushMessageReceiver extends BaseBroadcastReceiver {
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    @Override
    protected void onMessage(Context context, CPushMessage message) {

    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {

    }

    @Override
    protected void onNotificationRemoved(Context context, long messageId) {

    }

    @Override
    protected void onChannelStatusChanged(Context context, ChannelStatus status) {

    }
}
