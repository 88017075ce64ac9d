/*
 * Is told that an access token expired, along with the task to retry.
 */
package com.alibaba.cconsole.rpc.token;

public interface OAuthLifcycleListener {

    public void onAccessTokenExpired(final RedoTask runnable);

}
