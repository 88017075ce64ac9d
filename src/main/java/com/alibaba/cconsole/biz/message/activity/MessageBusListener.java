/*
 * Keeps the open message list in step with reads made elsewhere. It takes the message id under
 * "update_message" from the payload and, if the adapter holds that message, sets it read and
 * redraws.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;

import java.util.Map;

class MessageBusListener extends CommandHandler {
    final MessageActivity activity;

    MessageBusListener(MessageActivity messageactivity, String s)
    {
        super(s);
        activity = messageactivity;
    }

    @Override
    public void onReceiver(Map<String, Object> map, Bundle bundle)
    {
        String s = (String)map.get("update_message");
        // Payloads without that key are ignored, and so are ids the adapter cannot find (position
        // -1).
        if(s != null)
        {
            int i = activity.messageAdapter.getPositionByMessageId(s);
            if(i != -1)
            {
                ((MessageEntity)activity.messageAdapter.getList().get(i)).isRead = "true";
                activity.messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
