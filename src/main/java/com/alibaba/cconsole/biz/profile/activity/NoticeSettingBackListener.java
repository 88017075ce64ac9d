/*
 * Click handler that closes the notice setting activity by calling finish on it, for any clicked
 * view.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

class NoticeSettingBackListener implements View.OnClickListener {

    final NoticeSettingActivity activity;

    NoticeSettingBackListener(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
