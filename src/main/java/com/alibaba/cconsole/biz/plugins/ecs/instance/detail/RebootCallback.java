/*
 * Receives the result of a normal reboot request. On success or on a business error it closes the
 * activity's confirm dialog if one is still set, and on an error it toasts the message that
 * ConstStore maps from the error code.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.common.ConstStore;

class RebootCallback extends BaseCallback<Boolean> {
    final RebootClickListener outer;

    RebootCallback(RebootClickListener outer, Activity activity) {
        super(activity);
        this.outer = outer;
    }

    /**
     * The result is ignored, and the null check covers the dialog having been closed earlier.
     */
    public void dismissConfirmDialog(Boolean result) {
        if (outer.activity.confirmDialog != null) {
            outer.activity.confirmDialog.dismiss();
            outer.activity.confirmDialog = null;
        }
    }

    @Override public void onBizError(String error) {
        if (outer.activity.confirmDialog != null) {
            outer.activity.confirmDialog.dismiss();
            outer.activity.confirmDialog = null;
        }
        outer.activity.showToast(ConstStore.getErrorCodeValue(error));
    }

    @Override public void onSuccess(Boolean result) {
        dismissConfirmDialog(result);
    }
}
