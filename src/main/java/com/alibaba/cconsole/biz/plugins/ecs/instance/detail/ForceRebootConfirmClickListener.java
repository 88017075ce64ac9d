/*
 * Once the second confirmation is clicked, sends the forced-reboot request for the instance id in
 * the activity's monitorArgsEntity and hands the outcome to ForceRebootCallback.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class ForceRebootConfirmClickListener implements View.OnClickListener {
    final ForceRebootClickListener outer;

    ForceRebootConfirmClickListener(ForceRebootClickListener outer) {
        this.outer = outer;
    }

    @Override public void onClick(View v) {
        // The dialog stays open here; the callback closes it when the request finishes.
        RpcClient.call(RequestServices.getEcsRequest().forceRebootInstance(outer.activity.monitorArgsEntity.instanceId),
            new ForceRebootCallback(this, outer.activity)
        );
    }
}
