/*
 * Asks the activity for another page when the pull-to-refresh list shows its last item, but only
 * while isShowFooter reports true.
 */
package com.alibaba.cconsole.widget;

import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

class ListActivityLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final AbstractListActivity activity;
	ListActivityLoadMoreListener(AbstractListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		if (this.activity.isShowFooter()) {
			this.activity.doGetMore();
		}
	}

}
