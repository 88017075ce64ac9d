/*
 * Holds an ActionViewImpl row's position and action id; a tap posts an ActionItemClickTask built
 * from this listener, to run after 150 ms.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.View;

class ActionViewImplClickListener implements View.OnClickListener{
	final ActionViewImpl view;
	final int position;
	final int actionId;
	ActionViewImplClickListener(ActionViewImpl view,int position,int actionId){
		this.view = view;
		this.position = position;
		this.actionId = actionId;
	}
	@Override
	public void onClick(View v) {
		v.postDelayed(new ActionItemClickTask(ActionViewImplClickListener.this), 150);
	}
}
