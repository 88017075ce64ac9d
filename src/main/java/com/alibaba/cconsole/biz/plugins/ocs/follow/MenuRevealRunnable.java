/*
 * Delayed step that shows the floating menu button with animation. If the views are gone by the
 * time it runs, the exception is caught and only a debug line is logged.
 */
package com.alibaba.cconsole.biz.plugins.ocs.follow;

import com.alibaba.cconsole.MainApplication;

class MenuRevealRunnable implements Runnable {

    final OcsFollowFragment fragment;

    MenuRevealRunnable(OcsFollowFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.addTable.showMenuButton(true);
        } catch (Exception e) {
            MainApplication.getmInstance().getLogger().logd("acmecloud_cconsole", "Activity is close.");
        }
    }
}
