/*
 * Handles the confirm button of the delete dialog. It closes the dialog, asks the monitor service
 * to delete the followed entry at the stored position, and passes the reply to
 * DeleteFollowCallback.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.view.View;

import com.alibaba.cconsole.cache.bean.MonitorArgsEntity;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final SlbFollowFragment fragment;
    final int position;
    ConfirmDeleteClickListener(SlbFollowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.mDialog.dismiss();
        // The position indexes monitorArgsEntityList as last set by FollowListCallback, and the id
        // of that entry is sent as text.
        RpcClient.call(
                RequestServices.getMonitorRequest().delMetricFollow(((MonitorArgsEntity) fragment.monitorArgsEntityList.get(position)).id.toString()),
                new DeleteFollowCallback(this, fragment.getActivity()));
    }
}
