/*
 * Shows one status-code menu button with animation and makes it VISIBLE; the fragment posts one
 * per button at increasing delays after the normal group has been hidden.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class ShowExternalFabRunnable implements Runnable {
    final CdnFollowFragment fragment;
    final FloatingActionButton fab;

    ShowExternalFabRunnable(CdnFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.show(true);
        fab.setVisibility(View.VISIBLE);
    }
}
