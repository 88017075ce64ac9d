/*
 * Login caller that moves the post-login step onto LoginEntityTask. filterLogin starts the task,
 * and the task later calls superPreFinishLogin, which runs the inherited filterLogin.
 */
package com.alibaba.cconsole.biz.login.taobao;

import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.DefaultLoginCaller;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * 淘宝 自定义 登录事件
 *
 */
public class TaobaoLoginCaller extends DefaultLoginCaller {

    /**
     * Calls super.filterLogin directly, because calling filterLogin here would reach the override
     * and start another task.
     */
    public void superPreFinishLogin(UnifyLoginRes loginRes, AbsNotifyFinishCaller finishCaller){
        super.filterLogin(loginRes, finishCaller);
    }

    @Override
    public void filterLogin(UnifyLoginRes loginResult, AbsNotifyFinishCaller finishCaller) {
        LoginEntityTask loginEntityTask = new LoginEntityTask(this,loginResult,finishCaller);
        loginEntityTask.execute();
    }

    @Override
    public void failLogin(AbsNotifyFinishCaller finishCaller) {
        super.failLogin(finishCaller);
    }

}
