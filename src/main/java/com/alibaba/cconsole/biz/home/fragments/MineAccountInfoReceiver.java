/*
 * Bus handler that MineFragment registers for update_account_info. It passes each command's value
 * map to the fragment's updateAccountInfo, so the balance and monthly consumption rows refresh.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class MineAccountInfoReceiver extends CommandHandler {

    final MineFragment fragment;

    MineAccountInfoReceiver(MineFragment fragment, String uniqueID) {
        super(uniqueID);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> value, Bundle bundle) {
        fragment.updateAccountInfo(value);
    }
}
