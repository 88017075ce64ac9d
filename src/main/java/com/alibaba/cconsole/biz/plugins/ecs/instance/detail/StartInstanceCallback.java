/*
 * Updates the detail screen's buttons after a start request succeeds; on a business error it only
 * toasts the mapped error text.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.app.Activity;
import android.view.View;

import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.common.ConstStore;

class StartInstanceCallback extends BaseCallback<Boolean> {
    final StartInstanceListener outer;

    StartInstanceCallback(StartInstanceListener outer, Activity activity) {
        super(activity);
        this.outer = outer;
    }

    /**
     * Runs for any success whatever the Boolean holds: it hides start and shows stop and refresh.
     */
    public void updateButtonsOnStart(Boolean result) {
        outer.activity.start.setVisibility(View.GONE);
        outer.activity.stop.setVisibility(View.VISIBLE);
        outer.activity.refresh.setVisibility(View.VISIBLE);
    }

    @Override public void onBizError(String error) {
        outer.activity.showToast(ConstStore.getErrorCodeValue(error));
    }

    @Override public void onSuccess(Boolean result) {
        updateButtonsOnStart(result);
    }
}
