/*
 * Confirms a chart delete: it closes the dialog and sends a delete request for the id of the
 * chosen monitor entry, and DeleteCallback handles the reply.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class DeleteConfirmListener implements View.OnClickListener {
    final CdnFollowFragment fragment;
    final int position;

    DeleteConfirmListener(CdnFollowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request is sent, so it is gone whether or not the
        // call succeeds.
        fragment.mDialog.dismiss();
        // monitorArgsEntityList must be non-null and position a valid index into it, or the lookup
        // throws here.
        RpcClient.call(
                RequestServices.getMonitorRequest().delMetricFollow(fragment.monitorArgsEntityList.get(position).id.toString()),
                new DeleteCallback(this, fragment.getActivity())
        );
    }
}
