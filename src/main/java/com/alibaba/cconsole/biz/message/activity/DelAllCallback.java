/*
 * RPC callback for the remote delete-all request, bound to MessageActivity. A successful reply is
 * only logged through onRemoteDeleted, and the local list is not touched here. A
 * ServiceInvokeException makes the activity call showResult, so the screen is redrawn from
 * whatever list it currently holds.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;
import android.util.Log;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.common.Callback;

class DelAllCallback extends BaseCallback<Callback.Singleton> {
    final MessageActivity activity;

    DelAllCallback(MessageActivity messageactivity, Activity activity)
    {
        super(activity);
        this.activity = messageactivity;
    }

    public void onRemoteDeleted(Callback.Singleton singleton)
    {
        Log.d(MessageActivity.TAG, "remote message del success.");
    }

    @Override
    public void onServiceException(ServiceInvokeException serviceinvokeexception)
    {
        activity.showResult();
    }

    @Override
    public void onSuccess(Callback.Singleton obj)
    {
        onRemoteDeleted(obj);
    }
}
