/*
 * Opens the fragment's region popup under the switcher when the switcher is tapped; nothing
 * happens if the menu isn't built yet.
 */
package com.alibaba.cconsole.biz.plugins.ecs.instance.list;

import android.view.View;

class RegionSwitcherClickListener implements View.OnClickListener {
    final EcsInstanceListFragment fragment;

    RegionSwitcherClickListener(EcsInstanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View view) {
        fragment.showTitleBarMenu();
    }
}
