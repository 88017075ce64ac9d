/*
 * Runs a delayed item click for an ActionBarView: a non-sticky item closes the popup first, then
 * any item click listener receives the stored position and action id.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

class ActionBarItemClickRunnable implements Runnable{
	final ActionBarViewClickListener listener;
	ActionBarItemClickRunnable(ActionBarViewClickListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		if (!listener.view.getActionItem(listener.position).isSticky()) {
            listener.view.mDidAction = true;

            listener.view.dismiss();
        }
        // 先关闭弹窗，再回调点击监听
        if (listener.view.mItemClickListener != null) {
        	listener.view.mItemClickListener.onItemClick(listener.view, listener.position, listener.actionId);
        }
	}
}
