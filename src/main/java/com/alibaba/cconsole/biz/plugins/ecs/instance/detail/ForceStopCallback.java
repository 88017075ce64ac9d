/*
 * Handles the result of the force-stop RPC. It reaches the screen through the confirm listener,
 * then the force-stop listener, then the activity. On success it closes any open confirm dialog
 * and switches the buttons to the stopped state, without checking the returned Boolean. On a
 * business error it closes the dialog and shows the error text mapped from the code.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.common.ConstStore;

class ForceStopCallback extends BaseCallback<Boolean> {
    ForceStopCallback(ForceStopConfirmListener a, Activity activity) {
        super(activity);
        forceStopConfirm = a;
    }

    @Override
    public void onSuccess(Boolean data) {
        showForceStopped(data);
    }

    public void showForceStopped(Boolean data) {
        // Null check, because the dialog may already have been dismissed or cancelled.
        if(forceStopConfirm.forceStopListener.activity.confirmDialog != null) {
            forceStopConfirm.forceStopListener.activity.confirmDialog.dismiss();
            forceStopConfirm.forceStopListener.activity.confirmDialog = null;
        }
        // Stopped state: start is the only one of these three buttons left visible.
        forceStopConfirm.forceStopListener.activity.stop.setVisibility(View.GONE);
        forceStopConfirm.forceStopListener.activity.start.setVisibility(View.VISIBLE);
        forceStopConfirm.forceStopListener.activity.refresh.setVisibility(View.GONE);
    }

    @Override
    public void onBizError(String errorCode) {
        if(forceStopConfirm.forceStopListener.activity.confirmDialog != null) {
            forceStopConfirm.forceStopListener.activity.confirmDialog.dismiss();
            forceStopConfirm.forceStopListener.activity.confirmDialog = null;
        }
        forceStopConfirm.forceStopListener.activity.showToast(ConstStore.getErrorCodeValue(errorCode));
    }

    final ForceStopConfirmListener forceStopConfirm;
}
