package com.alibaba.cconsole.biz.promotion.activitys;

import android.widget.Toast;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.UserAccountEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;

/**
 * Result of biz_promotion_apply: on success the account is fetched again, its new code stored
 * where the invite page reads it, and the invite page opens in place of the intro.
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
            RpcClient.call(RequestServices.getProfileRequest().getUserAccountInfo(), new BaseCallback<UserAccountEntity>(activity) {
                @Override
                public void onSuccess(UserAccountEntity account) {
                    if (account != null) {
                        MainApplication.prefs.edit().putString(MainApplication.getmInstance().getCurrentUid()
                                + "aliyunUserIfFirstRecommend", account.promotionCode).apply();
                        RecommendSecondActivity.initActivity(activity);
                        activity.finish();
                    }
                }
            });
        } else {
            Toast.makeText(activity, "申请失败，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }
}
