/*
 * Reloads the follow list whenever the command bus delivers a command to this handler, ignoring
 * the command and params. The service name given here is the key used to register and unregister
 * it.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class RefreshReceiver extends CommandHandler {
    final CdnFollowFragment fragment;

    RefreshReceiver(CdnFollowFragment fragment, String serviceName) {
        super(serviceName);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> command, Bundle params) {
        fragment.doRefresh();
    }
}
