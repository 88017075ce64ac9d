/*
 * Shows the given floating action button with animation and marks it VISIBLE, the same steps as
 * ShowFabDelayRunnable.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class ShowFabRunnable implements Runnable {
    ShowFabRunnable(OcsFollowFragment fragment, FloatingActionButton fab){
        this.fragment = fragment;
        this.fab = fab;
    }
    final OcsFollowFragment fragment;
    final FloatingActionButton fab;

    @Override
    public void run() {
        fab.show(true);
        fab.setVisibility(View.VISIBLE);
    }
}
