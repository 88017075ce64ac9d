/*
 * Handles a tap on the empty-list button of the instance list: it opens a fixed product page
 * through Navigator, using the fragment's activity, then reports the click to CountReporter.
 */
package com.alibaba.cconsole.biz.plugins.oss.instance.list;

import android.view.View;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.component.d.CountReporter;

class OssInstanceBlankClickListener implements View.OnClickListener {
    final OssInstanceListFragment fragment;

    OssInstanceBlankClickListener(OssInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator navigator = new Navigator(fragment.mActivity);
        navigator.openURL("http://m.market.example/markets/cloud/ossDetail?channel=consoleApp", "对象存储OSS", "", "", "false");
        CountReporter.count(getClass(),"Click_Blank_ProductDetail");
    }
}
