/*
 * One posted step of the menu toggle. It hides a single floating button with animation, then sets
 * it GONE so that it no longer takes up layout space.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class HideFabRunnable implements Runnable {

    final OcsFollowFragment fragment;

    final FloatingActionButton fab;

    HideFabRunnable(OcsFollowFragment fragment,FloatingActionButton fab){
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }
}
