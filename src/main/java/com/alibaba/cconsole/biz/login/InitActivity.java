/*
 * Splash screen that chooses the first real screen. `onCreate` posts `RedirectRunnable` for 1.5 s
 * later. `redirect` sends a new version to the slide introduction, a known uid to `verify` and
 * anyone else to login. `verify` picks the lock check, the main screen or pattern setup from prefs
 * and the "DesrroyTime" stamp.
 */
package com.alibaba.cconsole.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.widget.BaseActivity;

public class InitActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, InitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        // A `Handler` built on the main thread without a looper argument runs the runnable on the
        // UI thread after 1500 ms.
        new Handler().postDelayed(new RedirectRunnable(this), 1500);
    }

    final void redirect() {
        if (MainApplication.isNewVersion()) {
            SlideForNewVersionActivity.launch(this);
        } else if (!TextUtils.isEmpty(MainApplication.getmInstance().getCurrentUid())) {
            verify();
        } else {
            LoginActivity.launch(this);
        }

        finish();
    }

    private void verify() {
        if (MainApplication
                .prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "") != null
                && MainApplication.prefs
                .getString(MainApplication.getmInstance().getCurrentUid(), "")
                .length() > 0) {
            // The per-user "<uid>.switch" preference defaults to true, so the lock check is on
            // unless it has been turned off.
            if (MainApplication.prefs
                    .getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true)) {
                Long now = System.currentTimeMillis();
                // Worked cases: a missing "DesrroyTime" defaults to now, giving a difference of 0
                // and the main screen. A stamp of 0, or one 90 s old, gives 60000 ms or more and
                // the lock screen. A stamp 30 s old gives the main screen.
                if (now
                        - MainApplication.prefs.getLong("DesrroyTime", now) >= 60 * 1000L) {
                    startActivity(new Intent(InitActivity.this, CheckPassActivity.class));
                } else {
                    MainActivity.launch(this);
                }
            } else {
                MainActivity.launch(this);
            }
        } else {
            startActivity(new Intent(InitActivity.this, GraphicPassSetActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
