/*
 * Receives the user's account record from a remote call and copies each field into shared
 * preferences under a key made of the current uid plus a fixed suffix. It then asks the home
 * fragment to rebuild its views from those stored values. For example, uid "123" stores the
 * balance under "123balance". MineFragment reads the same keys, such as the promotion code under
 * the aliyunUserIfFirstRecommend suffix.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.app.Activity;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.UserAccountEntity;
import com.alibaba.mtl.appmonitor.AppMonitor;

class AccountInfoCallback extends BaseCallback<UserAccountEntity> {

    final HomeV2Fragment fragment;

    AccountInfoCallback(final HomeV2Fragment fragment, final Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserAccountEntity obj){
        saveUserAccount(obj);
    }


    public void saveUserAccount(UserAccountEntity account){

        // A null record is ignored: nothing is stored, no success is reported to AppMonitor and
        // the views are not refreshed.
        if(account != null){

            AppMonitor.Alarm.commitSuccess("HomeV2Fragment", "getUserAccountInfo");

            /** 将用户账号信息存入本地 */
            MainApplication.prefs.edit()
                    .putString(MainApplication.getmInstance().getCurrentUid() + "aliyunName", account.aliyunName)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "aliyunId", account.aliyunId)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "aliyunAvatar", account.aliyunAvatar)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "aliyunUserIfFirstRecommend", account.promotionCode)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "slogan", account.slogan)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "month_consumption", account.monthConsumption)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "balance", account.balance)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "coupon", account.coupon)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "owed_money", account.oweBalance)
                    .putString(MainApplication.getmInstance().getCurrentUid() + "alarm_count", account.alarmCount)
                    .apply();

            // Runs after apply(). The in-memory preferences already hold the new values at that
            // point, so initViewData can read them before the disk write finishes.
            fragment.initViewData();
        }
    }
}
