package com.ali.user.mobile.login;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * Stand-in for the login SDK's default login caller: announces the result to the app with the
 * SDK's login broadcasts and closes the sign-in screen on success. Apps subclass it to take the
 * result first.
 */
public class DefaultLoginCaller {

    public void filterLogin(UnifyLoginRes loginRes, AbsNotifyFinishCaller finishCaller) {
        AliUserLogin.sendLoginBroadcast(AliUserLogin.ACTION_SUCCESS);
        if (finishCaller != null) {
            finishCaller.notifyFinish();
        }
    }

    public void failLogin(AbsNotifyFinishCaller finishCaller) {
        AliUserLogin.sendLoginBroadcast(AliUserLogin.ACTION_FAIL);
    }
}
