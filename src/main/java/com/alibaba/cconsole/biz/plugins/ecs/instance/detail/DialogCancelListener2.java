package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.content.DialogInterface;

/**
 * Clears the activity's confirmDialog field when the dialog is cancelled, so later checks treat
 * the dialog as gone.
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final EcsDetailActivity activity;

    DialogCancelListener2(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onCancel(DialogInterface dialogInterface) {
        activity.confirmDialog = null;
    }
}
