/*
 * RPC callback for the remote mark-all-read request. Success shows a fixed short toast. A
 * ServiceInvokeException makes the activity call showResult instead, redrawing from the list it
 * currently holds rather than reporting success.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.common.Callback;

class SetReadCallback extends BaseCallback<Callback.Singleton> {
    final MessageActivity activity;

    SetReadCallback(MessageActivity messageactivity, Activity activity)
    {
        super(activity);
        this.activity = messageactivity;
    }

    @Override
    public void onServiceException(ServiceInvokeException serviceinvokeexception)
    {
        activity.showResult();
    }

    @Override
    public void onSuccess(Callback.Singleton obj)
    {
        showReadSuccess(obj);
    }

    public void showReadSuccess(Callback.Singleton singleton)
    {
        Toast.makeText(activity, "\u5168\u90E8\u6807\u4E3A\u5DF2\u8BFB\u6210\u529F", 0).show();
    }
}
