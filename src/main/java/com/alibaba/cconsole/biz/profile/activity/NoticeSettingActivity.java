/*
 * Lets the user turn accepting notices on or off and set a reminder-time option. Both are stored
 * per user in MainApplication.prefs under the current uid plus "accept_notice" or "accept_time".
 * initView restores both checkboxes and hides the accept-time row when notices are off. It then
 * attaches toggle listeners that receive this activity.
 */
package com.alibaba.cconsole.biz.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;

public class NoticeSettingActivity extends BaseActivity {

    /**
     * These views are package-visible, unlike the header, so classes in this package can reach
     * them through the activity.
     */
    CheckBox mNoticeRemind;
    CheckBox mNoticeRemindTime;
    LinearLayout ll_accept_time;
    private Header mHeader;

    private static final String ACCEPT_NOTICE = "accept_notice";
    private static final String ACCEPT_TIME = "accept_time";

    public static void launch(Context context) {
        Intent intent = new Intent(context, NoticeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        renderHeader();
        initView();
        CountReporter.count(this.getClass(), "PageMessage");
    }

    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(getString(R.string.setting_notice));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new NoticeSettingBackListener(this));
    }


    private void initView() {
        ll_accept_time = (LinearLayout) findViewById(R.id.ll_accept_time);

        mNoticeRemind = (CheckBox) findViewById(R.id.notify_remind);
        // If nothing is stored yet, notices default to on and the time option to off.
        boolean notify_remind = MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ACCEPT_NOTICE, true);
        mNoticeRemind.setChecked(notify_remind);

        mNoticeRemindTime = (CheckBox) findViewById(R.id.remind_time);
        boolean remind_time = MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ACCEPT_TIME, false);

        // Only the row is hidden. The time checkbox still gets its stored state, so it is correct
        // if the row is shown again.
        if (!notify_remind) {
            ll_accept_time.setVisibility(View.GONE);
        }
        mNoticeRemindTime.setChecked(remind_time);

        // The listeners are attached after the stored state is restored, so setting the initial
        // state does not go through them.
        mNoticeRemind.setOnClickListener(new NoticeRemindToggleListener(this));
        mNoticeRemindTime.setOnClickListener(new NoticeRemindTimeToggleListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
