/*
 * Receives one page of vouchers from the server, binds it into the list and saves it. On a service
 * or network error it still ends the loading state.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.util.Log;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.rpc.model.VoucherEntity;

import java.util.List;

class VoucherListCallback extends com.alibaba.cconsole.common.BaseCallback<List<VoucherEntity>> {
    final VoucherActivity activity;

    /**
     * Fixed for each request, so every response binds the way its request was made, either
     * appending or replacing.
     */
    final boolean isMoreLoad;

    VoucherListCallback(VoucherActivity activity, Activity callbackActivity, boolean isMoreLoad) {
        super(callbackActivity);
        this.activity = activity;
        this.isMoreLoad = isMoreLoad;
    }

    @Override
    public void onSuccess(List<VoucherEntity> result) {
        onVoucherList((List) result);
    }

    public void onVoucherList(List<VoucherEntity> entries) {
        Log.d(VoucherActivity.LOG_TAG, "RPC回来一坨：" + entries);
        activity.bindData(entries, isMoreLoad);
        // Binding comes before save, and save is what advances the page counter for the next
        // load-more.
        activity.save(entries);
    }

    @Override
    public void onServiceException(ServiceInvokeException e) {
        super.onServiceException(e);
        // Base error handling runs first; then showResult takes the list out of its loading state
        // even though no data arrived.
        activity.showResult();
    }

    @Override
    public void onNetworkException() {
        super.onNetworkException();
        activity.showResult();
    }
}
