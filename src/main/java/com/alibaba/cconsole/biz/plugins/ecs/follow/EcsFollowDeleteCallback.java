/*
 * Handles the server reply to a delete-follow request: a true result shows a success toast and
 * refreshes the fragment's list, while false or null shows a failure toast.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

class EcsFollowDeleteCallback extends BaseCallback<Boolean> {

    final EcsFollowDeleteConfirmListener confirmListener;

    EcsFollowDeleteCallback(EcsFollowDeleteConfirmListener confirmListener, Activity activity) {
        super(activity);
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(Boolean obj) {
        onDeleteResult(obj);
    }

    public void onDeleteResult(Boolean deleteBoolean) {
        // A null reply is treated like false, so it counts as a failed delete and the list is not
        // refreshed.
        if (deleteBoolean != null && deleteBoolean) {
            Toast.makeText(confirmListener.fragment.getContext(), "删除成功！", Toast.LENGTH_LONG).show();
            confirmListener.fragment.doRefresh();
        } else {
            Toast.makeText(confirmListener.fragment.getContext(), "删除失败！", Toast.LENGTH_LONG).show();
        }
    }
}
