/*
 * Marks one message read in the local database, then sends update_message_reader on the command
 * bus. The command carries the id under "update_message", the key MessageBusListener reads,
 * together with the detail screen's pluginId.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.dao.MessageDao;
import com.alibaba.wireless.cdk.utils.JsonBuilder;

class MessageMarkReadTask implements Runnable {
    final MessageDetailActivity activity;
    final String messageId;

    MessageMarkReadTask(MessageDetailActivity messagedetailactivity, String s)
    {
        activity = messagedetailactivity;
        messageId = s;
    }

    @Override
    public void run()
    {
    	MessageDao.updateMessageReadStatusByMessageId(messageId);
        CommandBus.getInstance().send(activity, new Command("update_message_reader", JsonBuilder.create().put("update_message", messageId).put("pluginId", activity.pluginId).value()));
    }
}
