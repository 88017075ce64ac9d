/*
 * Delayed task that shows the fragment's floating menu button with animation. If that call throws,
 * for example after the views are gone, it logs a message instead of failing.
 */
package com.alibaba.cconsole.biz.plugins.rds.follow;

import com.alibaba.cconsole.MainApplication;

class ShowMenuButtonTask implements Runnable {
    final RdsFollowFragment fragment;
    
    ShowMenuButtonTask(RdsFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    public void run() {
        try {
            fragment.addTable.showMenuButton(true);
        }catch (Exception ex){
            MainApplication.getmInstance().getLogger().logd("cloud_cconsole","Activity is close.");
        }
    }
}
