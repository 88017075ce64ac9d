/*
 * Confirm action for starting the instance. It tells the user to refresh later, closes the confirm
 * dialog, then sends the start request, which StartInstanceCallback handles.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class StartInstanceListener implements View.OnClickListener {
    StartInstanceListener(EcsDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        // The toast and the dismissal happen before the RPC is sent, so the user gets feedback at
        // once. This requires confirmDialog to be set.
        activity.showToast("正在启动，请稍候刷新查看！");
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;

        RpcClient.call(RequestServices.getEcsRequest().startInstance(activity.monitorArgsEntity.instanceId),
                new StartInstanceCallback(this, activity));
    }

    final EcsDetailActivity activity;
}
