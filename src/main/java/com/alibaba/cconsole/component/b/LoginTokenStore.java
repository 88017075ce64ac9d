/*
 * Stores login tokens through LoginDao and reads them back for the user returned by
 * MainApplication's getCurrentUid. storeToken copies each field of the login model into a new
 * entity and merges it. Both getters query by the current uid and return an empty string when no
 * record exists.
 */
package com.alibaba.cconsole.component.b;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.rpc.model.LoginModel;
import com.alibaba.cconsole.rpc.token.OAuthTokenStore;

public class LoginTokenStore implements OAuthTokenStore {
    @Override
    public void storeToken(LoginModel loginModel) {
        LoginEntiry loginEntiry = new LoginEntiry();
        loginEntiry.userId = loginModel.userId;
        loginEntiry.nick = loginModel.nick;
        loginEntiry.ecode = loginModel.ecode;
        loginEntiry.autoLoginToken = loginModel.autoLoginToken;
        loginEntiry.expires = loginModel.expires;
        loginEntiry.havanaId = loginModel.havanaId;
        loginEntiry.loginTime = loginModel.loginTime;
        loginEntiry.sid = loginModel.sid;
        LoginDao.merge(loginEntiry, true, false);
    }

    @Override
    public String getAccessToken() {
        // Looks up by the current uid, not by any id passed in, so a token stored for another user
        // is not returned here.
        LoginEntiry loginEntiry = LoginDao.query(MainApplication.getmInstance().getCurrentUid());
        if (loginEntiry != null)
            return loginEntiry.sid;
        return "";
    }

    @Override
    public String getAutoLoginToken() {
        LoginEntiry loginEntiry = LoginDao.query(MainApplication.getmInstance().getCurrentUid());
        if (loginEntiry != null)
            return loginEntiry.autoLoginToken;
        return "";
    }
}
