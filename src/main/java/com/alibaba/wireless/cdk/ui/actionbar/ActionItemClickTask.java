/*
 * Runs the follow-up to an action item click. If the clicked item's isSticky() is false, the task
 * marks mDidAction and dismisses the view. Then, if an item listener is set, it passes that
 * listener the view, position and action id.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

class ActionItemClickTask implements Runnable {

    final ActionViewImplClickListener host;

    ActionItemClickTask(ActionViewImplClickListener host){
        this.host = host;
    }

    @Override
    public void run() {
        if (! host.view.getActionItem(host.position).isSticky()) {
            host.view.mDidAction = true;
            host.view.dismiss();
        }
        if (host.view.mItemClickListener != null) {
            host.view.mItemClickListener.onItemClick(host.view, host.position, host.actionId);
        }
    }
}
