/*
 * Full-refresh callback for the message center. It replaces the center adapter's list with the
 * result, and persists the result through persistedData only when it is non-null and non-empty.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;

import com.alibaba.cconsole.biz.message.adapter.MessageCenterAdapter;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.cconsole.widget.AbstractListActivity;

import java.util.List;

class RefreshCenterCallback extends AbstractListActivity<MessageCenterAdapter>.ListLoadCallback<List<MessageCenterEntity>> {
    final MessageCenterActivity activity;

    RefreshCenterCallback(MessageCenterActivity messagecenteractivity, Activity activity)
    {
        // Qualified super call binds the inner ListLoadCallback to this activity instance.
        messagecenteractivity.super(activity);
        this.activity = messagecenteractivity;
    }

    public void setCenterMessages(List<MessageCenterEntity> messages)
    {
        activity.messageCenterAdapter.setList(messages);
        // A null result still reaches setList; this check guards only the persistence step.
        if(messages != null && messages.size() > 0)
            activity.persistedData(messages);
    }

    @Override
    public void bindAdapterData(List<MessageCenterEntity> obj)
    {
        List list = (List)obj;
        setCenterMessages(list);
    }
}
