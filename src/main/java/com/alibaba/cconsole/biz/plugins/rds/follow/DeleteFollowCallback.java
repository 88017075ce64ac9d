/*
 * Handles the reply to a delete-follow request through the click listener that sent it: an
 * explicit true shows a success toast and refreshes the listener's fragment, while false or null
 * shows only a failure toast.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

class DeleteFollowCallback extends BaseCallback<Boolean> {

    final DeleteFollowClickListener listener;

    DeleteFollowCallback(DeleteFollowClickListener listener, Activity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Boolean o) {
        showResult(o);
    }

    public void showResult(Boolean result) {
        // Null is treated as failure, so only a true reply triggers the refresh.
        if (result != null && result) {
            Toast.makeText(listener.fragment.getContext(), "删除成功！", Toast.LENGTH_LONG).show();
            listener.fragment.doRefresh();
        } else {
            Toast.makeText(listener.fragment.getContext(), "删除失败！", Toast.LENGTH_LONG).show();
        }
    }
}
