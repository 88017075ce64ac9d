/*
 * Runnable that merges a received list of message center entries into local storage through
 * MessageCenterDao.mergeAll, passing true as the second argument.
 */
package com.alibaba.cconsole.biz.home.fragments;

import com.alibaba.cconsole.cache.dao.MessageCenterDao;

import java.util.List;

class MessageSaveTask implements Runnable {

    final MessageListCallback callback;
    final List messages;

    MessageSaveTask(final MessageListCallback callback, final List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageCenterDao.mergeAll(messages ,true);
    }
}
