/*
 * Shows the fragment's floating menu button with animation, and the fragment posts it 400 ms after
 * hiding the menu. If the fragment's views are already gone, the exception is logged instead of
 * thrown.
 */
package com.alibaba.cconsole.biz.plugins.ecs.follow;

import com.alibaba.cconsole.MainApplication;

class EcsFollowShowMenuTask implements Runnable {
    final EcsFollowFragment fragment;

    EcsFollowShowMenuTask(EcsFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.addTable.showMenuButton(true);
        } catch (Exception ex) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "Activity is close.");
        }
    }
}
