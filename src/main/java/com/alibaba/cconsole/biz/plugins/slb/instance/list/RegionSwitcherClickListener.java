/*
 * Opens the region menu when the region switcher is tapped; showTitleBarMenu does nothing until
 * initTitleBarMenu has built the menu.
 */
package com.alibaba.cconsole.biz.plugins.slb.instance.list;

import android.view.View;

class RegionSwitcherClickListener implements android.view.View.OnClickListener {
    final SlbInstanceListFragment fragment;

    RegionSwitcherClickListener(SlbInstanceListFragment slbInstanceListFragment) {
        fragment = slbInstanceListFragment;

    }

    @Override
    public void onClick(View view) {
        fragment.showTitleBarMenu();
    }
}
