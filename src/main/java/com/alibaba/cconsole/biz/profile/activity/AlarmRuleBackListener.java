/*
 * Click handler that closes the alarm rule activity by calling finish on it, for any clicked view.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class AlarmRuleBackListener implements View.OnClickListener {

    final AlarmRuleActivity activity;

    AlarmRuleBackListener(AlarmRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
