/*
 * Opens the activity's right-bar menu through showRightBarMenu whenever the bound view is clicked.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

class RightBarMenuClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    RightBarMenuClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showRightBarMenu();
    }
}
