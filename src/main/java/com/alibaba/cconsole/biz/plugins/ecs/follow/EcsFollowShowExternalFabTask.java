/*
 * Delayed task that animates one button in and sets it VISIBLE. In the second branch of
 * toggleMenuItem, one is posted for each normal-group button after all the hide tasks.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

/**
 * 显示可加入的多个监控按钮 （MemoryUtilization,LoadAverage,CPUUtilization，InternetNetworkTX,InternetNetworkRX）
 */
class EcsFollowShowExternalFabTask implements Runnable {
    final EcsFollowFragment fragment;
    final FloatingActionButton fab;

    EcsFollowShowExternalFabTask(EcsFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.show(true);
        fab.setVisibility(View.VISIBLE);
    }

}
