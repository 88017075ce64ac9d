/*
 * Handles the result of the normal stop RPC. On success it switches the buttons to the stopped
 * state, ignoring the Boolean value. On a business error it shows the mapped error text. It never
 * touches the dialog, because StopInstanceListener closes it before sending the request.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.common.ConstStore;

class StopInstanceCallback extends BaseCallback<Boolean> {
    StopInstanceCallback(StopInstanceListener a, Activity activity) {
        super(activity);
        stopListener = a;
    }

    @Override
    public void onSuccess(Boolean data) {
        showStopped(data);
    }

    public void showStopped(Boolean data) {
        // Stop and refresh are hidden and start is shown, the same state ForceStopCallback sets.
        stopListener.activity.stop.setVisibility(View.GONE);
        stopListener.activity.start.setVisibility(View.VISIBLE);
        stopListener.activity.refresh.setVisibility(View.GONE);
    }

    @Override
    public void onBizError(String errorCode) {
        stopListener.activity.showToast(ConstStore.getErrorCodeValue(errorCode));
    }

    final StopInstanceListener stopListener;
}
