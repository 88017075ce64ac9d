package com.alibaba.cconsole.biz.login;

import android.app.Activity;

import com.alibaba.cconsole.common.BaseCallback;

/**
 * Answer of session_isMfaBinded after login: a bound MFA device asks for its code first,
 * otherwise the login goes on to the gesture lock or the main screen.
 */
final class ProfileCheckCallback extends BaseCallback<Boolean> {
    final LoginActivity loginActivity;
    final Activity activity;
    final String uid;

    ProfileCheckCallback(LoginActivity loginActivity, Activity activity, String uid) {
        super(activity);
        this.loginActivity = loginActivity;
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess(Boolean mfaBinded) {
        if (Boolean.TRUE.equals(mfaBinded)) {
            CheckMFAActivity.launch(activity, uid);
            loginActivity.finish();
        } else {
            loginActivity.redirectAfterLogin();
        }
    }
}
