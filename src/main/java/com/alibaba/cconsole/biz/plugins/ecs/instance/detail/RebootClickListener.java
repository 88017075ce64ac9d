/*
 * Toasts that the reboot is under way, closes and clears the confirm dialog, then sends the reboot
 * request with RebootCallback.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class RebootClickListener implements View.OnClickListener {
    final EcsDetailActivity activity;

    RebootClickListener(EcsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showToast("正在重启，请稍候刷新查看！");
        // The dialog is closed before the request goes out, so RebootCallback's null checks find
        // nothing left to dismiss.
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
        RpcClient.call(RequestServices.getEcsRequest().rebootInstance(activity.monitorArgsEntity.instanceId),
            new RebootCallback(this, activity)
        );
    }
}
