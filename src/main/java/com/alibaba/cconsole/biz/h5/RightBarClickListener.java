/*
 * Click handler for the right header button set up by SetNetworkRightBarRunnable. It calls that
 * runnable's action as a page function with no arguments and ignores the reply.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class RightBarClickListener implements View.OnClickListener {
    final SetNetworkRightBarRunnable owner;

    RightBarClickListener(SetNetworkRightBarRunnable setNetworkRightBarRunnable) {
        this.owner = setNetworkRightBarRunnable;
    }

    @Override
    public void onClick(View view) {
        owner.owner.activity.mCloudWebview.invokeJavascript(this.owner.action, new Object[0], new RightBarClickCallback(this));
    }
}
