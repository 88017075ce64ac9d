/*
 * Runnable that passes the message-center entries captured at construction to
 * MessageCenterDao.mergeAll. The list reference is shared with the caller, not copied.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.cache.dao.MessageCenterDao;

import java.util.List;

class MessageCenterMergeTask implements Runnable {
    final MessageCenterActivity activity;
    final List messages;

    MessageCenterMergeTask(MessageCenterActivity messagecenteractivity, List list)
    {
        activity = messagecenteractivity;
        messages = list;
    }

    @Override
    public void run()
    {
    	MessageCenterDao.mergeAll(messages);
    }
}
