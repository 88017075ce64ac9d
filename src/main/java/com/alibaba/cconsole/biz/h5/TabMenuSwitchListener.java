/*
 * Tab-menu listener that hands the tapped TabMenu to TabFragmentActivity, which switches the shown
 * fragment by its category.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.widget.tab.TabMenu;
import com.alibaba.cconsole.widget.tab.TabMenuClickListener;

class TabMenuSwitchListener implements TabMenuClickListener {
    final TabFragmentActivity activity;

    TabMenuSwitchListener(TabFragmentActivity tabFragmentActivity) {
        this.activity = tabFragmentActivity;
    }

    @Override
    public void onClick(TabMenu tabMenu) {
        activity.switchFragmentByCategory(tabMenu);
    }
}
