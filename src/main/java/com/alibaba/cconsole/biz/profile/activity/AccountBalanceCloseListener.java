/*
 * Click handler that finishes the account balance activity passed in at construction, which closes
 * that screen when the view is tapped.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class AccountBalanceCloseListener implements View.OnClickListener{
    final AccountBalanceActivity activity;

    AccountBalanceCloseListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
