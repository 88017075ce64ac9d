/*
 * Event listener for NetworkWebviewActivity that ignores subscriptions and sets the reload flag on
 * any publish, whatever the event name or payload.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.bridge.EventManager;

class NetworkReloadEventListener implements EventManager.EventManagerListener {
    final NetworkWebviewActivity activity;

    NetworkReloadEventListener(NetworkWebviewActivity networkWebviewActivity) {
        this.activity = networkWebviewActivity;
    }

    @Override
    public void subscribe(String str, String str2) {}

    @Override
    public void publish(String str, String str2) {
        // The flag is static, so it is shared by every NetworkWebviewActivity instance, not just
        // this one.
        NetworkWebviewActivity.isWebViewReload = true;
    }
}
