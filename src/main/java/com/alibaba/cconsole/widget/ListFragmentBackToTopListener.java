/*
 * Delegates a click on the bound view to the fragment's backToTop method, keeping a reference to
 * that fragment.
 */
package com.alibaba.cconsole.widget;

import android.view.View;

class ListFragmentBackToTopListener implements View.OnClickListener {
	final AbstractListFragment fragment;
	ListFragmentBackToTopListener(AbstractListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		this.fragment.backToTop();
	}

}
