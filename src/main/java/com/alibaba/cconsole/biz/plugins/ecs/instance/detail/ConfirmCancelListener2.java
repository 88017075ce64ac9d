/*
 * On cancel, clears the activity's confirmDialog reference without calling dismiss, because the
 * cancelled dialog is already closing itself.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.content.DialogInterface;

class ConfirmCancelListener2 implements DialogInterface.OnCancelListener {
    final EcsDetailActivity activity;

    ConfirmCancelListener2(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.confirmDialog = null;
    }
}
