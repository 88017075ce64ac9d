/*
 * Handles the accept-time switch. It stores the switch state per user under uid + "accept_time"
 * and updates the CloudChannel accept time. The value (8, 0, 21, 0) is used only when both this
 * switch and the notice switch are on; otherwise it is (0, 0, 23, 59).
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cconsole.MainApplication;

class NoticeRemindTimeToggleListener implements View.OnClickListener {

    final NoticeSettingActivity activity;

    NoticeRemindTimeToggleListener(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CloudChannel cloudChannel = CloudChannel.getInstance();
        if (activity.mNoticeRemindTime.isChecked()) {
            MainApplication.prefs.edit().putBoolean(MainApplication.getmInstance()
                    .getCurrentUid()+"accept_time",true).apply();
            if (activity.mNoticeRemind.isChecked()) {
                // If CloudChannel.getInstance() returns null, only the preference changes.
                if (cloudChannel != null) {
                    cloudChannel.setAcceptTime(8, 0, 21, 0);
                }
            } else {
                if (cloudChannel != null) {
                    cloudChannel.setAcceptTime(0, 0, 23, 59);
                }
            }
        } else {
            MainApplication.prefs.edit().putBoolean(MainApplication.getmInstance()
                    .getCurrentUid()+"accept_time",false).apply();
            if (cloudChannel != null) {
                cloudChannel.setAcceptTime(0, 0, 23, 59);
            }
        }
    }
}
