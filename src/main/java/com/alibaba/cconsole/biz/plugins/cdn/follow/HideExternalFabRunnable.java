/*
 * Hides one status-code menu button with animation and sets it GONE, so it no longer takes layout
 * space; the fragment posts one per button at increasing delays.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class HideExternalFabRunnable implements Runnable {
    final CdnFollowFragment fragment;
    final FloatingActionButton fab;

    HideExternalFabRunnable(CdnFollowFragment fragment, FloatingActionButton fab) {
        this.fragment = fragment;
        this.fab = fab;
    }

    @Override
    public void run() {
        fab.hide(true);
        fab.setVisibility(View.GONE);
    }
}
