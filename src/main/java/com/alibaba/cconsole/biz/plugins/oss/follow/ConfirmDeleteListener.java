/*
 * Handles Confirm in the delete dialog by closing it and asking the server to unfollow the entry
 * at the captured position in monitorArgsEntityList.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class ConfirmDeleteListener implements View.OnClickListener {

    final OssFollowFragment fragment;
    final int position;

    ConfirmDeleteListener(OssFollowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.mDialog.dismiss();
        // The entry's id is sent as text, and DeleteResultCallback reports the outcome and reloads
        // on success.
        RpcClient.call(RequestServices.getMonitorRequest().delMetricFollow(fragment.monitorArgsEntityList.get(position).id.toString()),
                new DeleteResultCallback(this, fragment.getActivity()));
    }
}
