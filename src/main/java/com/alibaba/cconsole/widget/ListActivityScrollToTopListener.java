/*
 * Scrolls the activity's content list back to its first item, position zero, whenever the bound
 * view is clicked.
 */
package com.alibaba.cconsole.widget;

import android.view.View;

class ListActivityScrollToTopListener implements View.OnClickListener {
	final AbstractListActivity activity;
	ListActivityScrollToTopListener(AbstractListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.mContentListView.setSelection(0);
	}

}
