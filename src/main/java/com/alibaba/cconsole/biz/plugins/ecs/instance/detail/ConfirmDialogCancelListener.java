/*
 * Cancel listener that forgets the activity's confirm dialog once the user cancels it, keeping
 * confirmDialog null whenever no dialog is showing.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.content.DialogInterface;

class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    final EcsDetailActivity activity;

    ConfirmDialogCancelListener(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onCancel(DialogInterface dialogInterface) {
        activity.confirmDialog = null;
    }
}
