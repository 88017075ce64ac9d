/*
 * When the confirm dialog is cancelled, for example with the back key, only the activity's
 * reference is cleared, because the dialog is already closing.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(EcsDetailActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.confirmDialog = null;
    }

    final EcsDetailActivity activity;
}
