/*
 * Click handler that closes the monthly consumption activity by calling finish on it, for any
 * clicked view.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class MonthlyConsumptionBackListener implements View.OnClickListener {

    final MonthlyConsumptionActivity activity;

    MonthlyConsumptionBackListener(MonthlyConsumptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
