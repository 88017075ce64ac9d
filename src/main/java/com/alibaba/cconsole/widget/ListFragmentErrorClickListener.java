/*
 * Forwards a click on the fragment's error view to its errorClick method, holding the fragment it
 * was built with.
 */
package com.alibaba.cconsole.widget;

import android.view.View;

class ListFragmentErrorClickListener implements View.OnClickListener {
	final AbstractListFragment fragment;
	ListFragmentErrorClickListener(AbstractListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		this.fragment.errorClick();
	}

}
