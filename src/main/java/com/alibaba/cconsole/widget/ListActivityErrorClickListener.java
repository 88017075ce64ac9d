/*
 * Forwards a click on the activity's error view to its errorClick method, holding the activity it
 * was built with.
 */
package com.alibaba.cconsole.widget;

import android.view.View;

class ListActivityErrorClickListener implements View.OnClickListener {
	final AbstractListActivity activity;
	ListActivityErrorClickListener(AbstractListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.errorClick();
	}

}
