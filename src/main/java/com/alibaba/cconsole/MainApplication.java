/*
 * Starts the app process. onCreate stores the instance and the default SharedPreferences in static
 * fields, runs SdkInitializer.initSDK, and creates the image loader and the gesture lock helper.
 * Per-user values are kept in preferences under keys built by prefixing the stored uid, so the
 * getters follow whichever account is logged in. Logging out removes that uid and returns to the
 * login screen. The static prefs and getmInstance stay null until onCreate has run.
 */
package com.alibaba.cconsole;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cconsole.biz.login.LoginActivity;
import com.alibaba.cconsole.component.a.AndroidLogger;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.component.guesturelock.GestureLockUtils;
import com.alibaba.wireless.cdk.components.imageloader.ImageLoader;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

public class MainApplication extends Application {
    public static final String TAG = "MainApplication";

    private static AndroidLogger appLogger;
    private static MainApplication mInstance;
    public static SharedPreferences prefs;
    public static ImageLoader imageLoader;
    private Handler mHandler = new Handler();
    private GestureLockUtils mLockPatternUtils;

    public static MainApplication getmInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSDK so that getmInstance and prefs are non-null for code that runs
        // afterwards, such as isNewVersion and the update checker.
        mInstance = MainApplication.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SdkInitializer.getInstance(getApplicationContext()).initSDK();
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        mLockPatternUtils = new GestureLockUtils(this);

        CountReporter.count(getClass(), "AppStart");
    }

    public AndroidLogger getLogger() {
        // On the first call this fetches the common_logger service from the proxy that initSDK
        // registers, then caches it statically with logging turned on.
        if (appLogger == null) {
            appLogger = (AndroidLogger) ServiceProxyFactory.getProxy().getService("common_logger");
            appLogger.setLoggable(true);
        }
        return appLogger;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public GestureLockUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    /**
     * The key is the uid plus a suffix, e.g. uid "123" reads "123aliyunAvatar"; with no uid
     * stored, the bare suffix is read. Each of these getters returns "" when the key is absent.
     */
    public String getUserAvatarUrl() {
        return prefs.getString(getCurrentUid()+"aliyunAvatar", "");
    }

    public String getUserNick() {
        return prefs.getString(getCurrentUid()+"aliyunName", "");
    }

    public String getUserEmail() {
        return prefs.getString(getCurrentUid()+"aliyunId", "");
    }

    public String getSlogan() {
        return prefs.getString(getCurrentUid()+"slogan", "");
    }

    public String getBalance() {
        return prefs.getString(getCurrentUid()+"balance", "");
    }

    public String getCoupon() {
        return prefs.getString(getCurrentUid()+"coupon", "");
    }

    public String getOwedMoney() {
        return prefs.getString(getCurrentUid()+"owed_money", "");
    }

    public String getAlarmCount() {
        return prefs.getString(getCurrentUid()+"alarm_count", "");
    }

    public String getMonthConsumption() {
        return prefs.getString(getCurrentUid()+"month_consumption", "");
    }

    public String getCurrentUid() {
        return prefs.getString("uid", "");
    }

    public void saveUserId(String userId) {
        prefs.edit().putString("uid", userId).apply();
    }

    /**
     * Only the uid and bindSuccess are removed, which makes isLogin false. Per-user values stay
     * under their old prefixed keys.
     */
    public void removeLogin() {
        prefs.edit().remove("uid").remove("bindSuccess").apply();
    }

    /**
     * The channel is logged out and the uid cleared before the activities are finished. NEW_TASK
     * is needed because startActivity is called on the application, not on the given activity.
     */
    public void redirectLogin(Activity activity) {
        CloudChannel.getInstance().logout();
        removeLogin();
        com.alibaba.wireless.cdk.utils.ActivityRegistry.finishAllActivities();
        Intent i = new Intent(activity, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public boolean isLogin(){
        String userId = getCurrentUid();
        if (TextUtils.isEmpty(userId)){
            return false;
        }
        return true;
    }

    /**
     * last_version_code defaults to 0 when absent, so any positive current code counts as new,
     * e.g. 5 > 0.
     */
    public static boolean isNewVersion(){
        int lastVersion = prefs.getInt("last_version_code", 0);
        int currentVersion = AppInfoUtils.getVerCode(getmInstance().getApplicationContext());
        return currentVersion > lastVersion;
    }



}
