/*
 * When the delete dialog is cancelled by the back key or an outside tap, this drops the activity's
 * mDelCurrentItem reference.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final MessageActivity activity;

    DeleteDialogCancelListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        activity.mDelCurrentItem = null;
    }
}
