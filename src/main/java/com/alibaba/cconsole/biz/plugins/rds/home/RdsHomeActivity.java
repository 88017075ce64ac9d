/*
 * Hosts the two tabs of the RDS plugin home, a followed-metrics fragment and an instance list
 * fragment, and switches between them through the base class's switchFragment when a header menu
 * entry is chosen. initFragment builds both fragments and shows the follow tab only when no
 * fragment is current yet. Back presses go to the follow fragment while it is shown, and
 * superOnBackPressed lets that fragment fall back to the default handling.
 */
package com.alibaba.cconsole.biz.plugins.rds.home;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.rds.follow.RdsFollowFragment;
import com.alibaba.cconsole.biz.plugins.rds.instance.list.RdsInstanceListFragment;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.PluginBaseActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

public class RdsHomeActivity extends PluginBaseActivity {
    private RdsFollowFragment mRdsFollowFragment;
    private RdsInstanceListFragment mRdsInstanceListFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        mRdsFollowFragment = new RdsFollowFragment();
        mRdsInstanceListFragment = new RdsInstanceListFragment();

        // Only the first setup chooses the tab; a fragment that is already current is left in
        // place.
        if (mCurrentFragment == null) {
            mCurrentFragment = mRdsFollowFragment;
            switchFragment(mRdsFollowFragment, HeaderMenu.MY_FOLLOW.toString());
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.plugin_home;
    }

    @Override
    protected void switchFragmentByCategory(HeaderMenu headerMenu) {
        switch (headerMenu) {
            case MY_FOLLOW:
                switchFragment(mRdsFollowFragment, HeaderMenu.MY_FOLLOW.toString());
                // Each tab switch is counted under its own event name.
                CountReporter.count(getClass(), "Click_MyFollow");
                break;
            case MY_LIST:
                switchFragment(mRdsInstanceListFragment, HeaderMenu.MY_LIST.toString());
                CountReporter.count(getClass(), "Click_InstanceList");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 关注页自行处理返回键
        if (mCurrentFragment instanceof RdsFollowFragment) {
            ((RdsFollowFragment)mCurrentFragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Public entry to the default back handling, for callers that intercepted the back press
     * first.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
