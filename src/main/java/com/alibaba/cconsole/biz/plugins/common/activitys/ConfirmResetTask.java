/*
 * Restores the picker's confirm button after a failed add: it re-enables the button, turns its
 * text black and shows the current selection count against the limit, reading both from the
 * activity through the callback.
 */
package com.alibaba.cconsole.biz.plugins.common.activitys;

import com.alibaba.cconsole.R;

class ConfirmResetTask implements Runnable {

    final AddFollowCallback callback;

    ConfirmResetTask(AddFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.confirm.setEnabled(true);
        callback.activity.confirm.setTextColor(callback.activity.getResources().getColor(R.color.black));
        callback.activity.confirm.setText(String.format(callback.activity.getString(R.string.instance_select_count), callback.activity.currentSelectInstanceCount, InstanceSelectActivity.maxSelectInstanceCount));

    }
}
