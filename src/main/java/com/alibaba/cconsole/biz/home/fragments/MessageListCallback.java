/*
 * Receives the message center list from a remote call and hands any non-empty result to a
 * MessageSaveTask, which merges it into the local message store.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.util.List;

class MessageListCallback extends BaseCallback<List<MessageCenterEntity>> {

    final HomeV2Fragment fragment;

    MessageListCallback(final HomeV2Fragment fragment, final Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MessageCenterEntity> result) {
        saveMessages(result);
    }
    /**
     *  保存至本地库
     *
     * @param messageEntities
     */
    public void saveMessages(final List<MessageCenterEntity> messageEntities){

        // A null or empty result starts no task, so the stored messages stay as they are.
        if(messageEntities != null && messageEntities.size() > 0){
            // The merge runs on the pool from getSingleThreadPool rather than on the callback's
            // thread, so the database write does not hold that thread up.
            ThreadPoolUtils.getSingleThreadPool().execute(new MessageSaveTask(this ,messageEntities));
        }
    }
}
