/*
 * Hosts the SLB plugin's two tabs on top of the base plugin activity. initFragment creates the
 * follow and instance-list fragments and shows the follow tab when no fragment is current yet.
 * switchFragmentByCategory swaps fragments when a header menu is picked and counts the click. Back
 * presses go to the follow fragment while it is the one showing.
 */
package com.alibaba.cconsole.biz.plugins.slb.home;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.slb.follow.SlbFollowFragment;
import com.alibaba.cconsole.biz.plugins.slb.instance.list.SlbInstanceListFragment;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.PluginBaseActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

/**
 * SLB 插件的主页面。
 * 包含两个选项卡，分别是 我的关注、 实例列表 。
 */
public class SlbHomeActivity extends PluginBaseActivity {

    private SlbFollowFragment mSlbFollowFragment;
    private SlbInstanceListFragment mSlbInstanceListFragment;

    @Override
    protected void initFragment() {
        super.initFragment();

        mSlbFollowFragment = new SlbFollowFragment();
        mSlbInstanceListFragment = new SlbInstanceListFragment();

        // A current fragment already set by the base class is kept; otherwise the follow tab
        // becomes the first page.
        if (mCurrentFragment == null) {
            mCurrentFragment = mSlbFollowFragment;
            switchFragment(mSlbFollowFragment, HeaderMenu.MY_FOLLOW.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_home;
    }

    @Override
    protected void switchFragmentByCategory(HeaderMenu type) {

        switch (type) {

            case MY_FOLLOW:
                switchFragment(mSlbFollowFragment, HeaderMenu.MY_FOLLOW.toString());
                CountReporter.count(getClass(), "Click_MyFollow");
                break;

            case MY_LIST:
                switchFragment(mSlbInstanceListFragment, HeaderMenu.MY_LIST.toString());
                CountReporter.count(getClass(), "Click_InstanceList");
                break;

            // Any other menu value leaves the shown fragment and the click counters unchanged.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof SlbFollowFragment) {
            ((SlbFollowFragment)mCurrentFragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs the base activity's back handling directly, skipping the delegation to the follow
     * fragment in onBackPressed.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
