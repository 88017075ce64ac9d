/*
 * Delayed task posted by toggleMenuItem that hides one button with animation and then sets it
 * GONE, so the button takes no layout space.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

/**
 * 隐藏其他更多按钮
 */
class EcsFollowHideExternalFabTask implements Runnable {
    final EcsFollowFragment fragment;
    final FloatingActionButton fab;

    EcsFollowHideExternalFabTask(EcsFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }

}
