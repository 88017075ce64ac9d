/*
 * Attached to each ActionBarView row's text layout; returning true marks every long press as
 * handled.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import android.view.View;

class ActionBarLongClickListener implements View.OnLongClickListener{
	final ActionBarView view;
	ActionBarLongClickListener(ActionBarView view){
		this.view = view;
	}
	@Override
	public boolean onLongClick(View v) {
		// 消费长按事件，不做处理
		return true;
	}
}
