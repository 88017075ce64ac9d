package com.alibaba.cconsole.biz.login;

import android.app.Activity;

import com.alibaba.cconsole.MainApplication;

import java.io.IOException;

/**
 * Drops the current user's pattern and miss count, then opens the login screen. The pattern is
 * dropped first, while the uid it is stored under is still known.
 */
final class LockResetHelper {

    static void resetAndRelogin(Activity activity) {
        try {
            MainApplication.getmInstance().getLockPatternUtils().saveLockPattern(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MainApplication.prefs.edit().putInt("Timeout", 0).commit();
        MainApplication.getmInstance().redirectLogin(activity);
    }
}
