/*
 * Click handler for the extra button set up in the fragment's initViews. It opens the product
 * detail page in the in-app navigator and records the click for usage counting.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.view.View;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.component.d.CountReporter;

class ProductDetailClickListener implements View.OnClickListener {
	final RdsInstanceListFragment fragment;

	ProductDetailClickListener(RdsInstanceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The navigator is built from the fragment's activity, so the click only makes sense while
		// the fragment is attached.
		Navigator navigator = new Navigator(this.fragment.mActivity);
		navigator.openURL("http://m.console.example/markets/cloud/rdsDetail?channel=consoleApp", "云数据库RDS", "", "", "false");

		CountReporter.count(getClass(), "Click_Blank_ProductDetail");//埋点:空白区域
	}
}
