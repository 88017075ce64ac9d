/*
 * Reports the result of a delete-follow RPC with a long toast. Only on success does it reload the
 * fragment's follow list, so the removed chart drops out.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

class DeleteFollowCallback extends BaseCallback<Boolean> {
    final ConfirmDeleteClickListener confirmCallback;
    DeleteFollowCallback(ConfirmDeleteClickListener confirmCallback, Activity activity) {
        super(activity);
        this.confirmCallback = confirmCallback;
    }

    /**
     * rpc回调处理方法
     */
    @Override
    public void onSuccess(Boolean o) {
        showDeleteResult(o);
    }

    public void showDeleteResult(Boolean result){

        // A null result counts as a failure, so the list is not reloaded and the failure toast is
        // shown.
        if (result != null && result) {
            android.widget.Toast.makeText(confirmCallback.fragment.getContext(), "删除成功！", Toast.LENGTH_LONG).show();
            confirmCallback.fragment.doRefresh();
        } else {
            android.widget.Toast.makeText(confirmCallback.fragment.getContext(), "删除失败！", Toast.LENGTH_LONG).show();
        }
    }
}
