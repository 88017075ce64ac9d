/*
 * Shows the floating menu button with animation once the fragment's delay has passed. If that
 * throws, for example because addTable has been unbound to null, it only logs.
 */
package com.alibaba.cconsole.biz.plugins.oss.follow;

import com.alibaba.cconsole.MainApplication;

final class ShowMenuTask implements Runnable{
    final  OssFollowFragment f;

    ShowMenuTask(OssFollowFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        try {
            f.addTable.showMenuButton(true);
        } catch (Exception e){
            MainApplication.getmInstance().getLogger().logd("aliyun_cconsole","Activity is close.");
        }

    }
}
