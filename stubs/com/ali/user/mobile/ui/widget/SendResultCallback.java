package com.ali.user.mobile.ui.widget;

/**
 * Stand-in for the login SDK's answer to an SMS send: the screen is told whether the code went out.
 */
public interface SendResultCallback {

    void onSuccess();

    void onFail();
}
