/*
 * Opens the activity's title-bar menu through showTitleBarMenu whenever the bound view is clicked.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

class TitleBarMenuClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    TitleBarMenuClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showTitleBarMenu();
    }
}
