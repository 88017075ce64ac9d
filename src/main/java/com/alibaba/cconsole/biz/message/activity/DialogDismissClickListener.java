/*
 * Dismisses mDialog and nulls the field on click. Any throwable, including one from a null dialog,
 * is swallowed.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    DialogDismissClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        catch(Throwable throwable) { }
    }
}
