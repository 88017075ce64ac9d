/*
 * Finishes the MessageActivity it was built with whenever the bound view is clicked.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    BackClickListener(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
