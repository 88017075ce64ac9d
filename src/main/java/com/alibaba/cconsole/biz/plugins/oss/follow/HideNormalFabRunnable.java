/*
 * Hides one button of the normal group with animation, then sets it GONE so it takes no layout
 * space. toggleMenuItem posts one of these per button, each at a staggered delay.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

final class HideNormalFabRunnable implements Runnable {
    final OssFollowFragment fragment;
    final FloatingActionButton button;

    HideNormalFabRunnable(OssFollowFragment fragment, FloatingActionButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void run() {
        button.hide(true);
        button.setVisibility(View.GONE);
    }
}
