/*
 * Shows the gesture-lock introduction layout and hands clicks on its guide button to a
 * `GuideClickListener` that holds this activity.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.cconsole.R;

/**
 * 手势解锁介绍页面
 */
public class GuideGestureLockActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_gesture_lock);
        findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(new GuideClickListener(this));
    }
}
