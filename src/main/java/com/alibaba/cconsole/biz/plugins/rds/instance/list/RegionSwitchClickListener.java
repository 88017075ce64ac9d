/*
 * Opens the region menu under the switcher when it is tapped. showTitleBarMenu does nothing if the
 * menu was never built.
 */
package com.alibaba.cconsole.biz.plugins.rds.instance.list;

import android.view.View;

class RegionSwitchClickListener implements View.OnClickListener {

    final RdsInstanceListFragment fragment;

    RegionSwitchClickListener(RdsInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        this.fragment.showTitleBarMenu();
    }

}
