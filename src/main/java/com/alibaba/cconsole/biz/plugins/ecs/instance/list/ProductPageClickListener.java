/*
 * Click handler that opens the product list page through a Navigator built on the fragment's
 * activity, then records a click count under this class.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.view.View;

import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.component.d.CountReporter;

class ProductPageClickListener implements View.OnClickListener {

    final EcsInstanceListFragment fragment;

    ProductPageClickListener(EcsInstanceListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator navigatorUtil = new Navigator(fragment.mActivity);
        // The page address and title are fixed, and the last argument is the string "true", not a
        // boolean.
        navigatorUtil.openURL("http://m.acmecloud.example/product_list.view?proid="+"ecs"+"&channel=acmecloudApp","云服务器ECS", "","", "true");
        CountReporter.count(getClass(), "Click_Blank_ProductDetail");
    }
}
