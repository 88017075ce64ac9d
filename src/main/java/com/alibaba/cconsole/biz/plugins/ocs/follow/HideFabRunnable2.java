/*
 * Hides the given floating action button with animation, then sets it GONE so it no longer takes
 * up layout space.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class HideFabRunnable2 implements Runnable {
    HideFabRunnable2(OcsFollowFragment fragment, FloatingActionButton fab){
        this.fragment = fragment;
        this.fab = fab;
    }
    final OcsFollowFragment fragment;
    final FloatingActionButton fab;

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }
}
