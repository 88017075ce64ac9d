/*
 * Closes the instance picker when clicked; the picker sets it as the listener of its header's left
 * button.
 */
package com.alibaba.cconsole.biz.plugins.common.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final InstanceSelectActivity activity;

    FinishClickListener(InstanceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
