/*
 * Shows the expected rebate amount from a promotion summary response. onSuccess passes the entity
 * to showSummary. That method writes the amount to shared preferences, caches it on
 * RecommendSecondActivity and puts it in the willGiveBack view.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.promotion.PromotionSummaryEntity;

class RebateSummaryCallback extends BaseCallback<PromotionSummaryEntity> {
    final RecommendSecondActivity activity;

    RebateSummaryCallback(RecommendSecondActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(PromotionSummaryEntity _args) {

        showSummary(_args);
    }

    /**
     * A null entity leaves the preferences, the cache and the view unchanged.
     */
    public void showSummary(PromotionSummaryEntity entity) {

        if(entity!=null){
            // The preference key is the current uid followed by "money_will_back", so uid "123"
            // stores under "123money_will_back"; apply writes in the background and does not
            // report failure.
            SharedPreferences.Editor editor = MainApplication.prefs.edit();
            editor.putString(MainApplication.getmInstance().getCurrentUid()+"money_will_back", entity.getExpectAmount()).apply();

            activity.willGiveBackInCache = entity.getExpectAmount();
            // A null amount shows "暂无" instead of an empty label.
            activity.willGiveBack.setText(activity.willGiveBackInCache == null?"暂无":activity.willGiveBackInCache);
        }
    }
}
