/*
 * Holds a row's popup, position and action id, and on a tap posts an ActionBarItemClickRunnable to
 * the tapped view to run about 150 ms later.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.View;

class ActionBarViewClickListener implements android.view.View.OnClickListener{
	final ActionBarView view;
	final int position;
	final int actionId;
	ActionBarViewClickListener(ActionBarView view,int position,int actionId){
		this.view = view;
		this.position = position;
		this.actionId = actionId;
	}
	@Override
	public void onClick(View v) {
        v.postDelayed(new ActionBarItemClickRunnable(ActionBarViewClickListener.this), 150);

	}
}
