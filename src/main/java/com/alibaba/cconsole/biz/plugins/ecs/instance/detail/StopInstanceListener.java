/*
 * Confirm action for a normal stop. It tells the user to refresh later, closes the confirm dialog,
 * then sends the stop request, whose result goes to StopInstanceCallback.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class StopInstanceListener implements View.OnClickListener {
    StopInstanceListener(EcsDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        // Feedback and dismissal come before the RPC. This requires confirmDialog to be set, and
        // StopInstanceCallback relies on it being closed.
        activity.showToast("正在停止，请稍候刷新查看！");
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;

        RpcClient.call(RequestServices.getEcsRequest().stopInstance(activity.monitorArgsEntity.instanceId),
                new StopInstanceCallback(this, activity));
    }

    final EcsDetailActivity activity;
}
