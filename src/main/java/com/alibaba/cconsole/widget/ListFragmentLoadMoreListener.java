/*
 * Requests the next page from the fragment when the list's last item becomes visible, only while
 * isShowFooter returns true.
 */
package com.alibaba.cconsole.widget;

import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class ListFragmentLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final AbstractListFragment fragment;
	ListFragmentLoadMoreListener(AbstractListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		if (this.fragment.isShowFooter()) {
			this.fragment.doGetMore();
		}
	}

}
