/*
 * A delayed task that hides one button of the extra group with animation and then sets it to GONE,
 * so it no longer takes layout space.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class HideExternalFabRunnable implements Runnable {
    final SlbFollowFragment fragment;
    final FloatingActionButton fab;

    HideExternalFabRunnable(SlbFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }
}
