/*
 * Click handler that asks TabFragmentActivity's home fragment to show its bar menu, passing in the
 * activity's header.
 */
package com.alibaba.cconsole.biz.h5;

import android.view.View;

class TabBarMenuButtonClickListener implements View.OnClickListener {
    final TabFragmentActivity activity;

    TabBarMenuButtonClickListener(TabFragmentActivity tabFragmentActivity) {
        this.activity = tabFragmentActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mHomeFragment.showBarMenu(activity.mHeader);
    }
}
