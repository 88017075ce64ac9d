/*
 * Shows the floating menu button with animation once the fragment's startup delay has passed.
 */
package com.alibaba.cconsole.biz.plugins.cdn.follow;

import com.alibaba.cconsole.MainApplication;

class ShowMenuRunnable implements Runnable {
    final CdnFollowFragment fragment;

    ShowMenuRunnable(CdnFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task can run after the views are unbound and addTable is null; the exception is then
        // caught and logged instead of escaping the handler.
        try {
            fragment.addTable.showMenuButton(true);
        } catch (Exception e) {
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole", "Activity is close.");
        }
    }
}
