/*
 * Header back button handler that closes the voucher list by finishing the activity it holds.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class VoucherBackClickListener implements View.OnClickListener{
    final VoucherActivity activity;

    VoucherBackClickListener(VoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
