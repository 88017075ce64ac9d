/*
 * Runnable that writes the message list captured at construction into local storage through
 * MessageDao.mergeAll. The list reference is shared with the caller, not copied.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.cache.dao.MessageDao;

import java.util.List;

class MergeMessagesTask implements Runnable {
    final MessageActivity activity;
    final List messages;

    MergeMessagesTask(MessageActivity messageactivity, List list)
    {
        activity = messageactivity;
        messages = list;
    }

    @Override
    public void run()
    {
    	MessageDao.mergeAll(messages);
    }
}
