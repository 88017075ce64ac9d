/*
 * Confirm button of the delete dialog. It closes the dialog, then asks the server to remove the
 * follow entry at the stored position, and DeleteFollowCallback reports the result.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class DeleteConfirmListener implements View.OnClickListener {

    final OcsFollowFragment fragment;

    final int position;

    DeleteConfirmListener(OcsFollowFragment fragment,int position){
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        fragment.mDialog.dismiss();
        // The position is resolved against monitorArgsEntityList at click time, so the list must
        // still match the rows shown when the dialog opened.
        RpcClient.call(
                RequestServices.getMonitorRequest().delMetricFollow(fragment.monitorArgsEntityList.get(position).id.toString()),new DeleteFollowCallback(this, fragment.getActivity()));
    }
}
