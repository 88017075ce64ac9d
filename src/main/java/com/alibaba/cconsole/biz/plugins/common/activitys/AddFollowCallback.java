/*
 * Handles the Boolean reply to the add-follow request sent from the instance picker. True shows
 * the success text, posts an "add_follow_table" command on the command bus and closes the picker;
 * any other result shows the failure text and schedules a ConfirmResetTask to run 600 ms later.
 */
package com.alibaba.cconsole.biz.plugins.common.activitys;

import android.app.Activity;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bus.Command;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.common.BaseCallback;

class AddFollowCallback extends BaseCallback<Boolean> {

    final InstanceSelectActivity activity;

    AddFollowCallback(InstanceSelectActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean o) {
                // Null or false counts as a failure.
                handleAddResult(o);
    }

    public void handleAddResult(Boolean result) {
        if (result != null && result) {
            activity.confirm.setText(activity.getString(R.string.instance_add_success));
            CommandBus.getInstance().send(activity, new Command("add_follow_table", null));
            activity.finish();
        } else {
            activity.confirm.setText(activity.getString(R.string.instance_add_fail));
            // The delay keeps the failure text on screen for a moment before the button goes back
            // to showing the selection count.
            activity.confirm.postDelayed(new ConfirmResetTask(this), 600);
        }
    }
}
