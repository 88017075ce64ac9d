/*
 * Deletes the followed metric at a fixed list position when clicked: it closes the fragment's
 * dialog, reads that entry's id, sends the delete request and passes itself to
 * DeleteFollowCallback, which reports back into the same fragment.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.view.View;

import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.spi.RequestServices;

class DeleteFollowClickListener implements View.OnClickListener {

    final RdsFollowFragment fragment;
    final int index;

    DeleteFollowClickListener(RdsFollowFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        fragment.mDialog.dismiss();
        // The index is fixed at construction, so the fragment's list must still hold that entry at
        // click time.
        final String id = fragment.monitorArgsEntityList.get(index).id.toString();
        RpcClient.call(RequestServices.getMonitorRequest().delMetricFollow(id),
                new DeleteFollowCallback(this, fragment.getActivity()));
    }
}
