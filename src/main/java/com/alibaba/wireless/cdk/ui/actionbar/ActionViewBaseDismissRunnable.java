/*
 * Posted by ActionViewBaseClickListener to close the popup on a later pass of the view's message
 * queue.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

class ActionViewBaseDismissRunnable implements Runnable{
    final ActionViewBaseClickListener listener;
    ActionViewBaseDismissRunnable(ActionViewBaseClickListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.view.dismiss();
    }
}
