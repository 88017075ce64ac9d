/*
 * Turns a login response into a stored user record off the main thread, then lets the login flow
 * go on. doInBackground parses the response JSON into a LoginEntiry, passes nick and userId to TBS
 * and merges the record into LoginDao. onPostExecute then runs on the main thread: it caches the
 * userId in MainApplication and calls TaobaoLoginCaller.superPreFinishLogin, so the default
 * filtering resumes only after the local save.
 */
package com.alibaba.cconsole.biz.login.taobao;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.fastjson.JSON;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.statistic.TBS;

/**
 * parse login from login info
 *
 */
class LoginEntityTask extends AsyncTask<Void, Void, LoginEntiry> {

    /**
     * Its superPreFinishLogin is called when the task ends; the response and finish caller are
     * handed back to it unchanged.
     */
    final private TaobaoLoginCaller loginCaller;
    final private AbsNotifyFinishCaller finishCaller ;
    final private UnifyLoginRes loginResult;

    LoginEntityTask(TaobaoLoginCaller taobaoLoginCaller, UnifyLoginRes loginResult, AbsNotifyFinishCaller finishCaller) {
        this.loginCaller = taobaoLoginCaller;
        this.loginResult = loginResult;
        this.finishCaller = finishCaller;
    }

    @Override
    protected LoginEntiry doInBackground(Void... params) {
        return parseLoginEntity();
    }

    @Override
    protected void onPostExecute(LoginEntiry entity) {
        finishLogin(entity);
    }
    
    /**
     * Returns null when there is no response or no data, and finishLogin then skips caching the
     * userId.
     */
    protected LoginEntiry parseLoginEntity() {
        LoginEntiry entity = null;
        // 同步登录信息到统计与本地缓存
        if (loginResult != null && loginResult.data!=null) {
            entity = JSON.parseObject(loginResult.data, LoginEntiry.class);
            TBS.updateUserAccount(entity.nick, entity.userId);
            LoginDao.merge(entity, true, false);
        }
        return entity;
    }

    /**
     * Called from onPostExecute on the main thread; the caller is resumed even when result is
     * null, so a missing entity never stalls login.
     */
    protected void finishLogin(LoginEntiry result){
        // cache userId
        if (result != null && !TextUtils.isEmpty(result.userId)) {
            MainApplication.getmInstance().saveUserId(result.userId);
        }
        //执行继续登录判定任务
        loginCaller.superPreFinishLogin(loginResult, finishCaller);
    }
}
