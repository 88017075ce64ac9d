/*
 * Delayed task that animates one button in and sets it VISIBLE. In the first branch of
 * toggleMenuItem it reveals the extra group, each button 50 ms after the one before.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

/**
 * 显示更多按钮（DiskUtilization,DiskIORead,DiskIOWrite,TcpCount,ProcessCount）
 */
class EcsFollowShowNormalFabTask implements Runnable {
    final EcsFollowFragment fragment;
    final FloatingActionButton fab;

    EcsFollowShowNormalFabTask(EcsFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.show(true);
        fab.setVisibility(View.VISIBLE);
    }
}
