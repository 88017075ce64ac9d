/*
 * Command-bus handler registered by RdsFollowFragment. Any message it receives makes the fragment
 * reload its followed list through doRefresh; the map and bundle payloads are ignored.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class FollowBusReceiver extends CommandHandler {
    final RdsFollowFragment fragment;
    
    FollowBusReceiver(RdsFollowFragment fragment, String simpleName) {
        super(simpleName);
        this.fragment = fragment;
    }
    
    @Override
    public void onReceiver(Map<String, Object> objectMap, Bundle bundle) {
        fragment.doRefresh();
    }
}
