/*
 * Reports the result of a delete request for a followed chart. A true result shows a success toast
 * and refreshes the list, while false or null shows a failure toast and leaves the list as it is.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

class DeleteCallback extends BaseCallback<Boolean> {
    final DeleteConfirmListener confirmListener;

    DeleteCallback(DeleteConfirmListener confirmListener, Activity activity) {
        super(activity);
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(Boolean obj) {
        handleResult(obj);
    }

    /**
     * Null is handled the same as false, so a missing result never triggers the refresh.
     */
    public void handleResult(Boolean obj) {
        if (obj != null && obj) {
            Toast.makeText(confirmListener.fragment.getContext(), "删除成功！", Toast.LENGTH_LONG).show();
            confirmListener.fragment.doRefresh();
        } else {
            Toast.makeText(confirmListener.fragment.getContext(), "删除失败！", Toast.LENGTH_LONG).show();
        }
    }
}
