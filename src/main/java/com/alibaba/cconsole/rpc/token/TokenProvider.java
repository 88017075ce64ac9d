/*
 * Supplies the access token and handles its expiry with a retry task.
 */
package com.alibaba.cconsole.rpc.token;

import com.alibaba.cconsole.rpc.common.Callback;

public interface TokenProvider {

    public String getAccessToken();

    public void onAccessTokenExpired(final RedoTask runnable, final Callback callback);

}
