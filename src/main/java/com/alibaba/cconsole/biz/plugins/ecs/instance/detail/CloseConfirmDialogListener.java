/*
 * Dismisses the activity's confirm dialog on click and resets the confirmDialog field, so the next
 * showConfirm starts from no dialog.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

class CloseConfirmDialogListener implements View.OnClickListener {
    final EcsDetailActivity activity;

    CloseConfirmDialogListener(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }
}
