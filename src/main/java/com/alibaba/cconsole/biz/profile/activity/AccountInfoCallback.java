/*
 * Handles a successful account-info response in three steps: it caches the account fields in
 * shared preferences, refreshes the balance activity's display, and broadcasts the new figures on
 * the command bus. Errors are left to the base callback.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.model.UserAccountEntity;
import com.alibaba.wireless.cdk.utils.JsonBuilder;

class AccountInfoCallback extends BaseCallback<UserAccountEntity> {
    final AccountBalanceActivity activity;

    AccountInfoCallback(AccountBalanceActivity activity, Activity callbackActivity) {
        super(callbackActivity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserAccountEntity result) {
        saveAccountInfo(result);
    }

    public void saveAccountInfo(UserAccountEntity userAccount) {
        // A null result does nothing: nothing is cached, the view keeps its old values and no
        // command is sent.
        if (null != userAccount) {
            // Every key is prefixed with the current user id, so two accounts on one device keep
            // separate values; for example, id 42 gives the key 42balance.
            String suerId = MainApplication.getmInstance().getCurrentUid();
            SharedPreferences.Editor edit = MainApplication.prefs.edit()
                    .putString(suerId+"aliyunName",userAccount.aliyunName)
                    .putString(suerId+"aliyunId",userAccount.aliyunId)
                    .putString(suerId+"aliyunAvatar",userAccount.aliyunAvatar)
                    .putString(suerId+"aliyunUserIfFirstRecommend",userAccount.promotionCode)
                    .putString(suerId+"slogan",userAccount.slogan)
                    .putString(suerId + "month_consumption", userAccount.monthConsumption)
                    .putString(suerId + "balance", userAccount.balance)
                    .putString(suerId + "coupon", userAccount.coupon)
                    .putString(suerId + "owed_money", userAccount.oweBalance)
                    .putString(suerId + "alarm_count", userAccount.alarmCount);

            // apply writes asynchronously, so the values are in the in-memory preferences at once
            // but may reach disk later.
            edit.apply();
            activity.updateViewData(userAccount.balance,userAccount.oweBalance);
            // Only month consumption, balance and owed money go on the bus, under the same names
            // as their preference keys, so listeners get the figures without reading preferences.
            CommandBus.getInstance().send(activity, new Command("update_account_info", JsonBuilder.create().put("month_consumption", userAccount.monthConsumption).put("balance", userAccount.balance).put("owed_money", userAccount.oweBalance).value()));
        }
    }
}
