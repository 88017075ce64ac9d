/*
 * Handles the new-message switch. It records a "ClickAcceptNewMessage" count, stores the state per
 * user under uid + "accept_notice", shows or hides the ll_accept_time row, and updates the
 * CloudChannel accept time. Turning it on picks (8, 0, 21, 0) or (0, 0, 23, 59) from the
 * accept-time switch, the same choice the time listener makes.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.view.View;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.component.d.CountReporter;

class NoticeRemindToggleListener implements View.OnClickListener {

    final NoticeSettingActivity activity;

    NoticeRemindToggleListener(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CountReporter.count(getClass(), "ClickAcceptNewMessage");

        CloudChannel cloudChannel = CloudChannel.getInstance();

        if (activity.mNoticeRemind.isChecked()) {
            activity.ll_accept_time.setVisibility(View.VISIBLE);
            MainApplication.prefs.edit().putBoolean(MainApplication.getmInstance()
                    .getCurrentUid()+"accept_notice", true).apply();

            if (activity.mNoticeRemindTime.isChecked()) {
                if (cloudChannel != null) {
                    cloudChannel.setAcceptTime(8, 0, 21, 0);
                }
            } else {
                if (cloudChannel != null) {
                    cloudChannel.setAcceptTime(0, 0, 23, 59);
                }
            }
        } else {
            activity.ll_accept_time.setVisibility(View.GONE);
            MainApplication.prefs.edit().putBoolean(MainApplication.getmInstance()
                    .getCurrentUid()+"accept_notice",false).apply();
            if (cloudChannel != null) {
                // Turning it off sets (0, 0, 0, 0), a value NoticeRemindTimeToggleListener never
                // uses; that listener writes (0, 0, 23, 59) whenever the notice switch is off.
                cloudChannel.setAcceptTime(0, 0, 0, 0);
            }
        }
    }
}
