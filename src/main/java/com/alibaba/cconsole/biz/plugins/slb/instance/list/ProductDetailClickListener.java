/*
 * Handles the button shown on the empty-result view, which initViews sets up. It opens the product
 * detail page through a Navigator and records a click count.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.view.View;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.component.d.CountReporter;

class ProductDetailClickListener implements android.view.View.OnClickListener {
    final SlbInstanceListFragment fragment;
    ProductDetailClickListener(SlbInstanceListFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        Navigator navigator = new Navigator(fragment.mActivity);
        navigator.openURL("http://m.cloud-market.example/markets/products/slbDetail?channel=app", "负载均衡" , "", "", "false");
        // The count is keyed by this listener's class plus the event name, so renaming either one
        // changes the reported statistic.
        CountReporter.count(this.getClass(),"Click_Blank_ProductDetail");
    }

}
