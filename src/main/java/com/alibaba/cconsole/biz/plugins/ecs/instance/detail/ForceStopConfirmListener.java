/*
 * Confirm action of the force-stop warning dialog. It sends the force-stop request for the current
 * instance, and ForceStopCallback handles the outcome.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class ForceStopConfirmListener implements View.OnClickListener {
    ForceStopConfirmListener(ForceStopListener a) {
        forceStopListener = a;
    }

    @Override
    public void onClick(View v) {
        // The instance id comes from the activity's monitorArgsEntity. The callback keeps this
        // listener so it can reach the activity later.
        RpcClient.call(RequestServices.getEcsRequest().forceStopInstance(forceStopListener.activity.monitorArgsEntity.instanceId),
                new ForceStopCallback(this, forceStopListener.activity));
    }

    final ForceStopListener forceStopListener;
}
