/*
 * Reveals the floating action menu with animation after the fragment's startup delay. If this
 * throws, for example because the views were unbound when the screen closed, it only logs.
 */
package com.alibaba.cconsole.biz.plugins.slb.follow;

import com.alibaba.cconsole.MainApplication;

class ShowAddTableMenuRunnable implements Runnable {
    final SlbFollowFragment fragment;

    ShowAddTableMenuRunnable(SlbFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try{
            fragment.addTable.showMenuButton(true);
        } catch(Exception e) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "Activity is close.");
        }
    }
}
