/*
 * Empties the adapter's list in place, hides the footer, redraws the list, then calls showResult
 * so the emptied state is displayed.
 */
package com.alibaba.cconsole.biz.message.activity;

class ClearListTask implements Runnable {
    final MessageActivity activity;

    ClearListTask(MessageActivity messageactivity)
    {
        activity = messageactivity;
    }

    @Override
    public void run()
    {
        activity.messageAdapter.getList().clear();
        activity.hideFooter();
        activity.messageAdapter.notifyDataSetChanged();
        activity.showResult();
    }
}
