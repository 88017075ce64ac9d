/*
 * On a retry click, calls the fragment's doRefresh and then switches its view flipper to the child
 * at index 2.
 */
package com.alibaba.cconsole.widget;

import android.view.View;

class ListFragmentRetryClickListener implements View.OnClickListener {
	final AbstractListFragment fragment;
	ListFragmentRetryClickListener(AbstractListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		this.fragment.doRefresh();
		this.fragment.mViewFlipper.setDisplayedChild(2);
	}

}
