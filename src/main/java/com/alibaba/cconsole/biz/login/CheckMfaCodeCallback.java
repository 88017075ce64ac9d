package com.alibaba.cconsole.biz.login;

import android.widget.Toast;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.BaseCallback;

/**
 * Answer of session_checkMfaDeviceCode: a right code finishes the login, a wrong one is told and
 * cleared for another try.
 */
final class CheckMfaCodeCallback extends BaseCallback<Boolean> {
    final CheckMFAActivity activity;

    CheckMfaCodeCallback(CheckMFAActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean passed) {
        if (Boolean.TRUE.equals(passed)) {
            activity.loginSuccessRedirect();
        } else {
            Toast.makeText(activity, R.string.mfa_code_error, Toast.LENGTH_SHORT).show();
            activity.mEtVerifyCode.clearText();
        }
    }
}
