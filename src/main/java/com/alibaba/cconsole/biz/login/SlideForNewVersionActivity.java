package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

/**
 * Guide shown once after a new version is installed. It records the version as seen
 * ("last_version_code"), and its start button goes on through the start screen's routing.
 */
public class SlideForNewVersionActivity extends Activity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SlideForNewVersionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_new_version);
        MainApplication.prefs.edit().putInt("last_version_code", AppInfoUtils.getVerCode(this)).commit();
        findViewById(R.id.slide_start_btn).setOnClickListener(new SlideStartClickListener(this));
    }
}
