/*
 * Finishes the MessageCenterActivity it was built with whenever the bound view is clicked.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

class MessageCenterBackClickListener implements android.view.View.OnClickListener {
    final MessageCenterActivity activity;

    MessageCenterBackClickListener(MessageCenterActivity messagecenteractivity)
    {
        activity = messagecenteractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
