/*
 * Receives the promotion list for RecommendListActivity. On success it binds the list, either
 * replacing or adding to the rows as the replace flag chosen at construction says, and then has
 * the activity save it. On service or network failure the base handling runs first, and then the
 * activity is told to show its result state.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.app.Activity;

import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.promotion.PromotionEntity;

import java.util.List;

class RecommendListCallback extends BaseCallback<List<PromotionEntity>> {
    final RecommendListActivity activity;
    final boolean replace;

    RecommendListCallback(RecommendListActivity activity, Activity context, boolean replace) {
        super(context);
        this.activity = activity;
        this.replace = replace;
    }

    @Override
    public void onSuccess(List<PromotionEntity> _args) {

        bindList(_args);
    }

    /**
     * Binding comes before saving, so the screen updates even if saving is slow or fails.
     */
    public void bindList(List<PromotionEntity> list) {
        activity.bindData(list, replace);
        activity.save(list);
    }

    @Override
    public void onServiceException(ServiceInvokeException ex) {

        super.onServiceException(ex);
        activity.showResult();
    }

    @Override
    public void onNetworkException() {

        super.onNetworkException();
        activity.showResult();
    }
}
