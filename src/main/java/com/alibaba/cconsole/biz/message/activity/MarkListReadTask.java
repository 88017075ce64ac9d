/*
 * Sets isRead to the string "true" on every entity in the adapter's list, then calls
 * notifyDataSetChanged once.
 */
package com.alibaba.cconsole.biz.message.activity;

import com.alibaba.cconsole.rpc.model.message.MessageEntity;

import java.util.Iterator;

class MarkListReadTask implements Runnable {
    final MarkAllReadTask parent;

    MarkListReadTask(MarkAllReadTask markallreadtask)
    {
        parent = markallreadtask;
    }

    @Override
    public void run()
    {
        Iterator iterator = parent.activity.messageAdapter.getList().iterator();
        // The loop exits only through the return when the iterator is exhausted, so an empty list
        // still gets one redraw.
        do
        {
            if(!iterator.hasNext())
            {
                parent.activity.messageAdapter.notifyDataSetChanged();
                return;
            }
            MessageEntity messageentity = (MessageEntity)iterator.next();
            messageentity.isRead = "true";
        } while(true);
    }
}
