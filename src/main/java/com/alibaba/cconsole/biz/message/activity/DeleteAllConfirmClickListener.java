/*
 * Confirm handler of the delete-all dialog. It records a count event, dismisses mDelCurrentItem,
 * then runs delAllMessage and picks a success or failure toast from string resources by its
 * boolean result.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;
import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.d.CountReporter;

class DeleteAllConfirmClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    DeleteAllConfirmClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Throwables are swallowed, so a missing dialog or a failing delete ends the click without
        // any toast.
        try
        {
            CountReporter.count(getClass(), "ClickMessageAllRead");
            activity.mDelCurrentItem.dismiss();
            if(activity.delAllMessage())
                Toast.makeText(activity, activity.getString(R.string.message_del_all_success), 0).show();
            else
                Toast.makeText(activity, activity.getString(R.string.message_del_all_fail), 0).show();
        }
        catch(Throwable throwable) { }
    }
}
