/*
 * When run, animates the held floating action button into view and then sets it visible; the
 * fragment passed to the constructor is not stored.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;

class FabShowTask implements Runnable {
    private final FloatingActionButton button;

    FabShowTask(CdnFollowFragment fragment, FloatingActionButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.show(true);
        button.setVisibility(View.VISIBLE);
    }

}
