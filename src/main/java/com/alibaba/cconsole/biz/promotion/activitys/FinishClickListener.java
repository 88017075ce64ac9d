/*
 * Closes the RecommendSecondActivity it was built with whenever the clicked view fires, by calling
 * finish on that activity.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RecommendSecondActivity activity;

    FinishClickListener(RecommendSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
