/*
 * Title click handler on the voucher header that opens the status menu beneath it.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class VoucherMenuClickListener implements View.OnClickListener{
    final VoucherActivity activity;

    VoucherMenuClickListener(VoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTitleBarMenu();
    }
}
