/*
 * Static helpers over Android services: the app version from the package manager, API level
 * checks, dp-to-pixel conversion, the network type name, exiting by finishing the registered
 * activities, whether a process is in the foreground, and showing or hiding the soft keyboard. The
 * methods share no state; each takes the Context or view it needs.
 */
package com.alibaba.wireless.cdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * <p/>
 * Description: 应用信息、屏幕密度、软键盘与退出等常用方法
 */
public class AppInfoUtils {

    /**
     * 版本号(versionCode)，读不到时为 0
     */
    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名(versionName)，读不到时为 ""
     */
    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Both version getters go through here; a NameNotFoundException is logged and turned into
     * null, which they map to 0 or an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppInfoUtils", "package info not found", e);
            return null;
        }
    }

    public static boolean isCompatibleApiLevel(int targetLevel) {
        return Build.VERSION.SDK_INT >= targetLevel;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive results, e.g. 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px; negative results are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 当前网络类型的名字(WIFI, G2, G3, G4, UNKNOWN)
     */
    public static String getNetInfo(Context context) {
        return NetworkUtil.getNetworkType(context).name();
    }

    /**
     * 关闭所有已登记的 Activity 退出应用
     */
    public static void exitApp(String tag, String msg) {
        Log.i(tag, msg);
        ActivityRegistry.finishAllActivities();
    }

    /**
     * 指定包名的进程是否在前台
     */
    public static boolean isTop(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The list of running processes can be null, which counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process whose name equals packageName decides the answer; only
            // IMPORTANCE_FOREGROUND counts, so a visible but not foreground process gives false.
            if (process.processName.equals(packageName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 输入框取得焦点，光标移到 selection，弹出软键盘
     */
    public static void showKeyboard(EditText editText, int selection) {
        editText.requestFocus();
        // Focus and cursor are set before asking for the keyboard; selection must lie within the
        // current text or setSelection throws.
        editText.setSelection(selection);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
