/*
 * Click handler that opens a fixed CDN product page through Navigator for the fragment's activity
 * and then records the click with CountReporter.
 */
package com.alibaba.cconsole.biz.plugins.cdn.instance.list;

import android.view.View;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.component.d.CountReporter;

class BlankAreaClickListener implements View.OnClickListener {
    final CdnInstanceListFragment fragment;

    BlankAreaClickListener(CdnInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator navigator = new Navigator(fragment.mActivity);
        // The trailing arguments are all strings, so "false" is passed as text rather than as a
        // boolean.
        navigator.openURL("http://m.console.example/markets/console/cdnDetail?channel=consoleApp","CDN","","","false");
        CountReporter.count(getClass(), "Click_Blank_ProductDetail");
    }
}
