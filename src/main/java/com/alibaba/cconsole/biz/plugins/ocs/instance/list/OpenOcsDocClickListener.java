/*
 * Serves the button shown with the empty-result view set up in OcsInstanceListFragment.initViews.
 * It opens a fixed product page and counts the click.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.view.View;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.component.d.CountReporter;

class OpenOcsDocClickListener implements View.OnClickListener {

    final OcsInstanceListFragment fragment;

    OpenOcsDocClickListener(OcsInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Opens the page with a fixed title through Navigator, using the fragment's activity.
        new Navigator(fragment.mActivity)
                        .openURL("http://m.console.example/markets/product/ocsDetail?channel=mobileApp", "开放缓存服务OCS", "", "",
                                        "false");
        CountReporter.count(getClass(), "Click_Blank_ProductDetail");
    }
}
