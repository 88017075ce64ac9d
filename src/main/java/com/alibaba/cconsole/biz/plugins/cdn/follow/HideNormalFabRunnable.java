/*
 * Hides one normal metric menu button with animation and sets it GONE so the layout closes the
 * gap; it runs when the menu switches to the status-code group.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class HideNormalFabRunnable implements Runnable {
    final CdnFollowFragment fragment;
    final FloatingActionButton fab;

    HideNormalFabRunnable(CdnFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }
}
