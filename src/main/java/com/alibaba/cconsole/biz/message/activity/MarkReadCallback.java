/*
 * Callback for the remote mark-read request from MessageDetailActivity. onSuccess forwards to
 * onMarkedRead, which is empty, so a successful reply has no visible effect. The local update has
 * already been queued separately.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.common.Callback;

class MarkReadCallback extends BaseCallback<Callback.Singleton> {
    final MessageDetailActivity activity;

    MarkReadCallback(MessageDetailActivity messagedetailactivity, Activity activity)
    {
        super(activity);
        this.activity = messagedetailactivity;
    }

    public void onMarkedRead(Callback.Singleton singleton)
    {
    }

    @Override
    public void onSuccess(Callback.Singleton obj)
    {
    	onMarkedRead(obj);
    }
}
