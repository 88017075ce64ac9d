/*
 * Turns a header menu click into a fragment switch on the plugin activity, passing the clicked
 * menu to switchFragmentByCategory.
 */
package com.alibaba.cconsole.widget;

import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.alibaba.cconsole.widget.header.HeaderMenuClickListener;

class PluginHeaderMenuClickListener implements HeaderMenuClickListener {
	final PluginBaseActivity activity;
	PluginHeaderMenuClickListener(PluginBaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(Object data) {
		// The cast throws ClassCastException for any non-HeaderMenu argument; a null passes
		// through unchanged.
		HeaderMenu headerMenu = (HeaderMenu) data;
		switchFragment(headerMenu);
	}


	public void switchFragment(HeaderMenu headerMenu) {
		this.activity.switchFragmentByCategory(headerMenu);
	}

}
