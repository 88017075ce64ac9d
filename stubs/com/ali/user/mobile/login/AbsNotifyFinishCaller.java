package com.ali.user.mobile.login;

/**
 * Stand-in for the login SDK's hook that closes the sign-in screen once the app has taken the
 * login result.
 */
public abstract class AbsNotifyFinishCaller {

    public abstract void notifyFinish();
}
