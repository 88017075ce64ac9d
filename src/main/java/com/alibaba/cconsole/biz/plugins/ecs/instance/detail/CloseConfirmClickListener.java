/*
 * Click handler that dismisses the activity's current confirm dialog and then clears the shared
 * confirmDialog field, so that field holds only a live dialog.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

class CloseConfirmClickListener implements View.OnClickListener {
    final EcsDetailActivity activity;

    CloseConfirmClickListener(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }
}
