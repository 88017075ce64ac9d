package com.alibaba.cconsole.biz.promotion.activitys;

import android.widget.Toast;

import com.alibaba.cconsole.common.BaseCallback;

/**
 * Result of biz_promotion_apply: on success the invite page opens in place of the intro.
 */
class ApplyPromotionCallback extends BaseCallback<Boolean> {

    final RecommendFirstActivity activity;

    ApplyPromotionCallback(RecommendFirstActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean applied) {
        if (applied != null && applied) {
            RecommendSecondActivity.initActivity(activity);
            activity.finish();
        } else {
            Toast.makeText(activity, "申请失败，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }
}
