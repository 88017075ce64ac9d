/*
 * Saves tokens from a login result and returns the access and auto-login tokens.
 */
package com.alibaba.cconsole.rpc.token;

import com.alibaba.cconsole.rpc.model.LoginModel;

public interface OAuthTokenStore {

    public String getAccessToken();

    public String getAutoLoginToken();

    public void storeToken(LoginModel loginModel);

}
