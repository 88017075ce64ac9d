/*
 * Closes the instance detail screen on click by finishing the activity it was given; renderHeader
 * attaches it to the header's left button.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(EcsInstanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    final EcsInstanceDetailActivity activity;
}
