/*
 * Bus handler that the fragment registers for the "add_follow_table" command. Any such command,
 * whatever its map or bundle, reloads the follow list through doRefresh.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

/**
 * just receive the cmd and do the action.
 */
class EcsFollowRefreshReceiver extends CommandHandler {
    final EcsFollowFragment fragment;

    EcsFollowRefreshReceiver(EcsFollowFragment fragment, String category) {
        super(category);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> map, Bundle bundle) {
        fragment.doRefresh();
    }
}
