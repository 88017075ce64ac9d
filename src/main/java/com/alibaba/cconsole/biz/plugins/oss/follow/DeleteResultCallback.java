/*
 * Reports an unfollow result to the user. Only a Boolean true counts as success: it shows a
 * success toast and calls doRefresh so the removed chart leaves the list. A null or false shows a
 * failure toast and leaves the list unchanged.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

class DeleteResultCallback extends BaseCallback<Boolean> {
    final ConfirmDeleteListener confirmListener;

    DeleteResultCallback(ConfirmDeleteListener confirmListener, Activity activity) {
        super(activity);
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(Boolean object) {
        handleDeleteResult(object);
    }

    public void handleDeleteResult(Boolean voids) {
        if (voids != null && voids) {
            Toast.makeText(confirmListener.fragment.getContext(), "删除成功！", Toast.LENGTH_LONG).show();
            confirmListener.fragment.doRefresh();
        } else {
            Toast.makeText(confirmListener.fragment.getContext(), "删除失败！", Toast.LENGTH_LONG).show();
        }
    }
}
