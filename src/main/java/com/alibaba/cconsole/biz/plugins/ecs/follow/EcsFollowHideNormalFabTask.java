/*
 * Delayed task that animates one button out and sets it GONE. In the first branch of
 * toggleMenuItem, one is posted for each button of the normal group, each with a longer delay.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

/**
 * 隐藏可加入的多个监控按钮
 */
class EcsFollowHideNormalFabTask implements Runnable {
    final EcsFollowFragment fragment;
    final FloatingActionButton fab;

    EcsFollowHideNormalFabTask(EcsFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }

}
