/*
 * Marks messages read in MessageDao for the current bizType, then posts MarkListReadTask to the UI
 * thread to flag the in-memory list. Finally it sends update_message_by_biz with the activity's
 * pluginId on the command bus.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.cache.dao.MessageDao;
import com.alibaba.wireless.cdk.utils.JsonBuilder;

class MarkAllReadTask implements Runnable {
    final MessageActivity activity;

    MarkAllReadTask(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void run()
    {
    	MessageDao.updateMessageReadStatusByBizType(activity.bizType);
        // The adapter list is changed only through runOnUiThread, keeping list edits and redraws
        // on the UI thread.
        activity.runOnUiThread(new MarkListReadTask(this));
        CommandBus.getInstance().send(activity, new Command("update_message_by_biz", JsonBuilder.create().put("pluginId", activity.pluginId).value()));
    }
}
