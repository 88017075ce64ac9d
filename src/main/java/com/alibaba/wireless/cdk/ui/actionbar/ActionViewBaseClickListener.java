/*
 * Item click handler for ActionViewBase: the item click listener hears first, then a non-sticky
 * item closes the popup.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.View;

class ActionViewBaseClickListener implements View.OnClickListener {
    final ActionViewBase view;
    final int position;
    final int actionId;
    ActionViewBaseClickListener(ActionViewBase view,int position,int actionId){
        this.view = view;
        this.position = position;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        if (view.mItemClickListener != null) {
            view.mItemClickListener.onItemClick(view, position, actionId);
        }

        if (!view.getActionItem(position).isSticky()) {
            // Set before dismissal so onDismiss does not forward to the dismiss listener.
            view.mDidAction = true;

            v.post(new ActionViewBaseDismissRunnable(ActionViewBaseClickListener.this));
        }
    }
}
