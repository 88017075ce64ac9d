/*
 * On click, records a "ClickRebate" count for this listener class and then opens the rebate list
 * through RecommendListActivity.initActivity, using the second activity as the starting context.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.view.View;

import com.alibaba.cconsole.component.d.CountReporter;

class RebateClickListener implements View.OnClickListener {
    final RecommendSecondActivity activity;

    RebateClickListener(RecommendSecondActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        CountReporter.count(getClass(), "ClickRebate");
        RecommendListActivity.initActivity(activity);
    }
}
