/*
 * Routes taps on the message list's action menu to the activity. Item 0 marks every message read
 * and item 1 opens the delete-all confirmation. Both first require a non-null, non-empty adapter
 * list.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.widget.Toast;

import com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase;

class ActionItemClickListener implements com.alibaba.wireless.cdk.ui.actionbar.ActionViewBase.OnActionItemClickListener {
    final MessageActivity activity;

    ActionItemClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onItemClick(ActionViewBase actionviewbase, int i, int j)
    {
        // The third argument picks the action and the second is not read; any index other than 0
        // or 1 does nothing.
        if(j == 0)
        {
            // A null or empty list shows a fixed short toast instead of running the action.
            if(activity.messageAdapter.getList() == null || activity.messageAdapter.getList().size() <= 0)
                Toast.makeText(activity, "\u6CA1\u6709\u6570\u636E", 0).show();
            else
                activity.setAllMessageReader();
        } else
        if(1 == j)
        {
            if(activity.messageAdapter.getList() == null || activity.messageAdapter.getList().size() <= 0)
                Toast.makeText(activity, "\u6CA1\u6709\u6570\u636E", 0).show();
            else
                activity.showDelConfirmDialog();
        }
    }
}
