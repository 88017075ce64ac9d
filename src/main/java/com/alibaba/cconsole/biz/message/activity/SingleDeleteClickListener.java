/*
 * Confirms deleting one message. It dismisses mDialog, deletes the entry remotely and locally,
 * removes it from the adapter list, redraws, and refreshes the result state.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

import com.alibaba.cconsole.rpc.model.message.MessageEntity;

class SingleDeleteClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;
    final int position;

    SingleDeleteClickListener(MessageActivity messageactivity, int i)
    {
        activity = messageactivity;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            activity.mDialog.dismiss();
            // position runs one ahead of the list index, so position 3 removes entry 2. An
            // out-of-range value throws here, before any delete, and the catch leaves everything
            // unchanged.
            MessageEntity messageentity = (MessageEntity)activity.messageAdapter.getList().get(position - 1);
            activity.delSingleMessage(messageentity.messageId);
            activity.delSingleMessageLocal(messageentity);
            activity.messageAdapter.getList().remove(position - 1);
            activity.messageAdapter.notifyDataSetChanged();
            activity.showResult();
        }
        catch(Throwable throwable) { }
    }
}
