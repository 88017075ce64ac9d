/*
 * Page-load callback that appends the next page of messages. bindAdapterData hands the page to the
 * adapter's setMoreList, then advances the activity's nextCursor to the last message's pushTime.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;

import com.alibaba.cconsole.biz.message.adapter.MessageAdapter;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.util.List;

class GetMoreCallback extends AbstractListActivity<MessageAdapter>.PageLoadCallback<List<MessageEntity>> {
    final MessageActivity activity;

    GetMoreCallback(MessageActivity messageactivity, Activity activity)
    {
        // PageLoadCallback is an inner class of AbstractListActivity, so the qualified super call
        // binds it to this activity instance.
        messageactivity.super(activity);
        this.activity = messageactivity;
    }

    public void appendMessages(List<MessageEntity> messages)
    {
        activity.messageAdapter.setMoreList(messages);
        // An empty page leaves nextCursor unchanged, so the next request reuses the same cursor.
        if(messages.size() > 0) {
            activity.nextCursor = ((MessageEntity)messages.get(messages.size() - 1)).pushTime;
        }
    }

    @Override
    public void bindAdapterData(List<MessageEntity> obj)
    {
        List list = (List)obj;
        appendMessages(list);
    }
}
