/*
 * Opens the fragment's region menu when the region switcher is tapped; nothing shows until
 * initTitleBarMenu has built the menu.
 */
package com.alibaba.cconsole.biz.plugins.ocs.instance.list;

import android.view.View;

class RegionSwitcherClickListener implements View.OnClickListener {

    final OcsInstanceListFragment fragment;

    RegionSwitcherClickListener(OcsInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTitleBarMenu();
    }
}
