/*
 * Shows one button of the external group with animation and makes it VISIBLE. toggleMenuItem posts
 * one of these per button, each at a staggered delay.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

final class ShowExternalFabRunnable implements Runnable {
    final OssFollowFragment fragment;
    final FloatingActionButton button;

    ShowExternalFabRunnable(OssFollowFragment fragment, FloatingActionButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void run() {
        button.show(true);
        button.setVisibility(View.VISIBLE);
    }
}
