package com.ali.user.mobile.common.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.login.DefaultLoginCaller;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.ali.user.mobile.ui.custom.config.LoginUIConfig;

/**
 * Stand-in for the login SDK's entry: the app registers its login caller and UI settings, and
 * setupLogn opens the sign-in screen ({@link AliUserLoginActivity}). Results reach the app as the
 * broadcasts com.ali.user.sdk.login.SUCCESS / FAIL / CANCEL, sent both in-process
 * (LocalBroadcastManager) and to the app's own receivers.
 */
public class AliUserLogin {

    public static final String ACTION_SUCCESS = "com.ali.user.sdk.login.SUCCESS";
    public static final String ACTION_FAIL = "com.ali.user.sdk.login.FAIL";
    public static final String ACTION_CANCEL = "com.ali.user.sdk.login.CANCEL";

    public static LoginUIConfig mUIConfig = new LoginUIConfig();

    private static Context sContext;
    private static DefaultLoginCaller sLoginCaller = new DefaultLoginCaller();

    public static void registOnLoginCaller(Context context, DefaultLoginCaller loginCaller) {
        sContext = context.getApplicationContext();
        sLoginCaller = loginCaller;
    }

    public static DefaultLoginCaller getLoginCaller() {
        return sLoginCaller;
    }

    public void setupLogn(Context context) {
        Intent intent = new Intent(context, AliUserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendLoginBroadcast(String action) {
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent(action));
        sContext.sendBroadcast(new Intent(action).setPackage(sContext.getPackageName()));
    }
}
