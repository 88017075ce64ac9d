/*
 * Counts a "ClickMessageAllDeleted" event, then dismisses the mDelCurrentItem dialog and clears
 * the activity's reference to it.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

import com.alibaba.cconsole.component.d.CountReporter;

class DeleteAllClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    DeleteAllClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Any throwable, including one from a null dialog, is swallowed, so the click then simply
        // does nothing.
        try
        {
            CountReporter.count(getClass(), "ClickMessageAllDeleted");
            activity.mDelCurrentItem.dismiss();
            activity.mDelCurrentItem = null;
        }
        catch(Throwable throwable) { }
    }
}
