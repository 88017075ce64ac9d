/*
 * Finishes the MessageDetailActivity it was built with whenever the bound view is clicked.
 */
package com.alibaba.cconsole.biz.message.activity;

import android.view.View;

class MessageDetailBackClickListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;

    MessageDetailBackClickListener(MessageDetailActivity messagedetailactivity)
    {
        activity = messagedetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
