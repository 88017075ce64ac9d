/*
 * Handles the cancel button of the activity's confirm dialog by closing that dialog and forgetting
 * it.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    ConfirmCancelListener(EcsDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Expects confirmDialog to still be set. Setting it to null afterwards lets later code see
        // that no dialog is open.
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }

    final EcsDetailActivity activity;
}
