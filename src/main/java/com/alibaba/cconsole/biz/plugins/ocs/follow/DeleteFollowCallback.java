/*
 * Reports a delete result as a long toast and reloads the follow list only on success. A null or
 * false result counts as a failure and triggers no refresh.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

class DeleteFollowCallback extends BaseCallback<Boolean> {

    final DeleteConfirmListener parent;

    DeleteFollowCallback(DeleteConfirmListener parent,Activity activity){
        super(activity);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean data) {
        applyDeleteResult(data);
    }

    public void applyDeleteResult(Boolean data) {
        // The null check comes first because the Boolean is unboxed in the second test.
        if (null != data && data) {
            Toast.makeText(parent.fragment.getContext(), "删除成功！", Toast.LENGTH_LONG).show();
            parent.fragment.doRefresh();
        }else{
            Toast.makeText(parent.fragment.getContext(), "删除失败！", Toast.LENGTH_LONG).show();
        }
    }
}
