/*
 * Clears the activity's mDialog reference when that dialog is cancelled, so later dismiss handlers
 * find null rather than a stale dialog.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final MessageActivity activity;

    DialogCancelListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        activity.mDialog = null;
    }
}
