/*
 * Handles a tap on the home screen's account balance entry. It counts the click as
 * ClickAccountBalance, then opens the balance screen from the fragment's current activity.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.view.View;

import com.alibaba.cconsole.biz.profile.activity.AccountBalanceActivity;
import com.alibaba.cconsole.component.d.CountReporter;

class AccountBalanceClickListener implements View.OnClickListener {

    final HomeV2Fragment fragment;

    AccountBalanceClickListener(final HomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CountReporter.count(getClass(), "ClickAccountBalance");
        AccountBalanceActivity.launch(fragment.getActivity());
    }
}
