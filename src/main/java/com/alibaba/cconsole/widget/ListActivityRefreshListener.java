/*
 * Starts a refresh of the activity's list by calling doRefresh whenever the pull-to-refresh view
 * reports a pull gesture.
 */
package com.alibaba.cconsole.widget;

import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class ListActivityRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final AbstractListActivity activity;
	ListActivityRefreshListener(AbstractListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		this.activity.doRefresh();
	}

}
