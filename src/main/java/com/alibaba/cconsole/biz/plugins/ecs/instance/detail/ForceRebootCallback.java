/*
 * Receives the result of the forced-reboot request. On success or on a business error it closes
 * the activity's confirm dialog if one is still open, and on an error it also toasts the text that
 * ConstStore maps from the error code. It reaches the activity through two outer links: the
 * confirm listener, then the reboot listener.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.common.ConstStore;

class ForceRebootCallback extends BaseCallback<Boolean> {
    final ForceRebootConfirmClickListener outer;

    ForceRebootCallback(ForceRebootConfirmClickListener outer, Activity activity) {
        super(activity);
        this.outer = outer;
    }

    /**
     * The Boolean result is never read, and the null check makes a second dismiss do nothing.
     */
    public void dismissConfirmDialog(Boolean result) {
        if (outer.outer.activity.confirmDialog != null) {
            outer.outer.activity.confirmDialog.dismiss();
            outer.outer.activity.confirmDialog = null;
        }
    }

    @Override public void onBizError(String error) {
        if (outer.outer.activity.confirmDialog != null) {
            outer.outer.activity.confirmDialog.dismiss();
            outer.outer.activity.confirmDialog = null;
        }
        outer.outer.activity.showToast(ConstStore.getErrorCodeValue(error));
    }

    @Override public void onSuccess(Boolean result) {
        dismissConfirmDialog(result);
    }
}
