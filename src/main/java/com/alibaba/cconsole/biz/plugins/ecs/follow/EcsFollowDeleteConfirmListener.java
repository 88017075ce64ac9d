/*
 * Confirm-button handler for the delete dialog: it dismisses the shared dialog, then sends a
 * delete request for the followed monitor at the stored index. EcsFollowDeleteCallback handles the
 * reply.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class EcsFollowDeleteConfirmListener implements View.OnClickListener {

    final EcsFollowFragment fragment;
    final int index;

    EcsFollowDeleteConfirmListener(EcsFollowFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        fragment.mDialog.dismiss();
        // index points into monitorArgsEntityList as it was when the dialog was shown, and the
        // entity's id is sent as a string.
        RpcClient.call(RequestServices.getMonitorRequest().delMetricFollow(((MonitorArgsEntity) fragment.monitorArgsEntityList.get(index)).id.toString()), new EcsFollowDeleteCallback(this, fragment.getActivity()));
    }
}
