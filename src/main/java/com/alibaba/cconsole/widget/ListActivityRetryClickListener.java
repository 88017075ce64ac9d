/*
 * On a retry click, calls the activity's doRefresh and then switches its view flipper to the child
 * at index 2.
 */
package com.alibaba.cconsole.widget;

import android.view.View;

class ListActivityRetryClickListener implements View.OnClickListener {
	final AbstractListActivity activity;
	ListActivityRetryClickListener(AbstractListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.doRefresh();
		this.activity.mViewFlipper.setDisplayedChild(2);
	}

}
