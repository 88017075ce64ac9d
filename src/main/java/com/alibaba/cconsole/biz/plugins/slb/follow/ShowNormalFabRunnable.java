/*
 * A delayed task that shows one button of the normal group with animation and makes it VISIBLE;
 * toggleMenuItem staggers these 50 ms apart.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class ShowNormalFabRunnable implements Runnable {
    final SlbFollowFragment fragment;
    final FloatingActionButton fab;
    ShowNormalFabRunnable(SlbFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.show(true);
        fab.setVisibility(View.VISIBLE);
    }
}
