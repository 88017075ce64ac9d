/*
 * List-load callback for a full refresh. It replaces the adapter's list. For a non-empty page, it
 * also sets nextCursor to the last message's pushTime and hands the page to save.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;

import com.alibaba.cconsole.biz.message.adapter.MessageAdapter;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.util.List;

class RefreshCallback extends AbstractListActivity<MessageAdapter>.ListLoadCallback<List<MessageEntity>> {
    final MessageActivity activity;

    RefreshCallback(MessageActivity messageactivity, Activity activity)
    {
        // Qualified super call binds the inner ListLoadCallback to this activity instance.
        messageactivity.super(activity);
        this.activity = messageactivity;
    }

   		// 刷新消息分页列表

   		public void setMessages(List<MessageEntity> messages) {
   			activity.messageAdapter.setList(messages);
   			// An empty page keeps the previous nextCursor and skips save.
   			if (messages.size() > 0) {
   				// 游标当前
   				activity.nextCursor = messages.get(messages.size() - 1).pushTime;
   				activity.save(messages);
   			}
   		}
   
   		@Override
   		public void bindAdapterData(List<MessageEntity> data) {
   			setMessages(data);
   		}
}
