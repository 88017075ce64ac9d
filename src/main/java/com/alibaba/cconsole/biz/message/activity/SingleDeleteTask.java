/*
 * Deletes one message through MessageDao. Only when its isRead is exactly "false" does it send
 * del_message with the pluginId on the command bus; any other value sends no command.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.dao.MessageDao;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.wireless.cdk.utils.JsonBuilder;

class SingleDeleteTask implements Runnable {
    final MessageActivity activity;
    final MessageEntity entity;

    SingleDeleteTask(MessageActivity messageactivity, MessageEntity messageentity)
    {
        activity = messageactivity;
        entity = messageentity;
    }

    @Override
    public void run()
    {
        MessageDao.delete(entity);
        if("false".equals(entity.isRead))
            CommandBus.getInstance().send(activity, new Command("del_message", JsonBuilder.create().put("pluginId", activity.pluginId).value()));
    }
}
