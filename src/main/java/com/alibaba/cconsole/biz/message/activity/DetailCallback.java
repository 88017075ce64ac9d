/*
 * RPC callback for a message-detail fetch. On success it fills the detail views with the entity's
 * content and pushTime. It then marks the message read, both locally and on the server, through
 * messageHasReader using the returned messageId.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;

class DetailCallback extends BaseCallback<MessageEntity> {
    final MessageDetailActivity activity;

    DetailCallback(MessageDetailActivity messagedetailactivity, Activity activity)
    {
        super(activity);
        this.activity = messagedetailactivity;
    }

    public void onDetailLoaded(MessageEntity entity)
    {
        activity.initViewAttrs(entity.content, entity.pushTime);
        activity.messageHasReader(entity.messageId);
    }

    @Override
    public void onSuccess(MessageEntity obj)
    {
        onDetailLoaded(obj);
    }
}
