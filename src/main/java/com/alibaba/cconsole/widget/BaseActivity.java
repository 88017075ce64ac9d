/*
 * Base activity that applies a lock check and a status-bar style to every screen that extends it.
 * onCreate sends the user to login once the stored "Timeout" count reaches 5, then registers the
 * activity with ActivityRegistry. onPause, onStop and onDestroy each store the current time under
 * one preference key, and onRestart compares it with now to open CheckPassActivity after 5 minutes
 * away. When the user is logged in, the status bar is made transparent and onContentChanged makes
 * the layout fit below it.
 */
package com.alibaba.cconsole.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.statusbar.tint.StatusBarTinter;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.login.CheckPassActivity;
import com.alibaba.wireless.cdk.utils.ActivityRegistry;

import java.io.IOException;

public class BaseActivity extends FragmentActivity {

    int mFailedPatternAttemptsSinceLastTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFailedPatternAttemptsSinceLastTimeout = MainApplication.prefs.getInt("Timeout", 0);
        if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
            MainApplication.getmInstance().redirectLogin(this);
            // The count is reset only if clearing the saved pattern succeeds; an IOException
            // leaves it at 5 or more, so the next onCreate redirects again.
            try {
                MainApplication.getmInstance().getLockPatternUtils().saveLockPattern(null);
                MainApplication.prefs.edit().putInt("Timeout", 0).commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ActivityRegistry.registerActivity(this);
        if (isLogin()) {//只有登陆的时候才需要透明状态栏
            initTransparentStatusBar();
        }
    }

    /**
     * The screen's layout keeps its views below the status bar that initTransparentStatusBar lays
     * the window under.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
    }

    protected boolean isLogin() {
        return MainApplication.getmInstance().isLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop time is written on pause, stop and destroy. onRestart measures how long the app
        // was away against it.
        MainApplication.prefs.edit().putLong("DesrroyTime", System.currentTimeMillis()).commit();
        ActivityRegistry.unregisterActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.prefs.edit().putLong("DesrroyTime", System.currentTimeMillis()).commit();
    }


    @Override
    protected void onStop() {
        super.onStop();
        MainApplication.prefs.edit().putLong("DesrroyTime", System.currentTimeMillis()).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Long currentTime = System.currentTimeMillis();
        Long desrroyTime = MainApplication.prefs.getLong("DesrroyTime", System.currentTimeMillis());
        // 300000 ms is 5 minutes: a time stored 6 minutes earlier gives 360000 and triggers the
        // check. A missing key defaults to now, which gives a difference near 0 and no check.
        if (currentTime - desrroyTime >= 300000)//5Min
        {
            // The per-user switch key is the current uid plus ".switch" and defaults to true, so
            // users with no stored setting are checked. All registered activities are finished
            // after CheckPassActivity is started.
            if (MainApplication.prefs.getBoolean(MainApplication.getmInstance().getCurrentUid() + ".switch", true)) {
                startActivity(new Intent(this, CheckPassActivity.class));
                ActivityRegistry.finishAllActivities();
            }
        }
    }

    public void initTransparentStatusBar() {
        // API 19 and up tints the status bar with the app color; API 21 and up also lays content
        // under transparent status and navigation bars.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTinter tinter = new StatusBarTinter(this);
            tinter.setStatusBarTintEnabled(true);
            tinter.setStatusBarTintResource(R.color.app_main_color_2);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }
}
