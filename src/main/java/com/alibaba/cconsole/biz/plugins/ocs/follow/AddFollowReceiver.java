/*
 * Bus handler that reloads the follow list when its command arrives. The payload map and bundle
 * are ignored, so every delivery triggers a full doRefresh.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class AddFollowReceiver extends CommandHandler {

    final OcsFollowFragment fragment;

    AddFollowReceiver(OcsFollowFragment fragment,String category) {
        super(category);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> data, Bundle bundle) {
        fragment.doRefresh();
    }
}
