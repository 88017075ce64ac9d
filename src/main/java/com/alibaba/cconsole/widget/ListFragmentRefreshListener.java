/*
 * On a pull gesture, marks the fragment as refreshing through its isRefresh flag and then calls
 * doRefresh, in that order.
 */
package com.alibaba.cconsole.widget;

import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class ListFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final AbstractListFragment fragment;
	ListFragmentRefreshListener(AbstractListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		this.fragment.isRefresh = true;
		this.fragment.doRefresh();
	}

}
