/*
 * Command-bus handler registered under the constructor's name. It forwards each payload map to
 * MessageCenterActivity.updateUnreadCount with the flag set to true.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class DelAllBusListener extends CommandHandler {
    final MessageCenterActivity activity;

    DelAllBusListener(MessageCenterActivity messagecenteractivity, String s)
    {
        super(s);
        activity = messagecenteractivity;
    }

    @Override
    public void onReceiver(Map<String, Object> map, Bundle bundle)
    {
        activity.updateUnreadCount(map, true);
    }
}
