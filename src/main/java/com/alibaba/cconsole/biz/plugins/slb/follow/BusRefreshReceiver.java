/*
 * Bridges the command bus to the fragment: whenever a command arrives for this handler, the
 * fragment's follow list is reloaded, and any extras are ignored.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class BusRefreshReceiver extends CommandHandler {
    final SlbFollowFragment fragment;
    BusRefreshReceiver(SlbFollowFragment fragment, String sysNme) {
        super(sysNme);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> extras, Bundle savedInstanceState) {
        fragment.doRefresh();
    }
}
