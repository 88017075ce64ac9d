/*
 * Home screen of the CDN plugin that switches between a followed-items fragment and an
 * instance-list fragment. initFragment builds both fragments and shows the follow fragment when no
 * fragment is current. Header menu choices swap the shown fragment and record a click count. While
 * the follow fragment is current, back presses go to it instead of the default handling.
 */
package com.alibaba.cconsole.biz.plugins.cdn.home;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.cdn.follow.CdnFollowFragment;
import com.alibaba.cconsole.biz.plugins.cdn.instance.list.CdnInstanceListFragment;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.PluginBaseActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

public class CdnHomeActivity extends PluginBaseActivity {
    private CdnFollowFragment mCdnFollowFragment;
    private CdnInstanceListFragment mCdnInstanceListFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        mCdnFollowFragment = new CdnFollowFragment();
        mCdnInstanceListFragment = new CdnInstanceListFragment();

        // 默认进入关注界面
        if (mCurrentFragment == null) {
            mCurrentFragment = mCdnFollowFragment;
            switchFragment(mCdnFollowFragment, HeaderMenu.MY_FOLLOW.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_home;
    }

    @Override
    protected void switchFragmentByCategory(HeaderMenu category) {
        switch (category) {
            case MY_FOLLOW:
                switchFragment(mCdnFollowFragment,  HeaderMenu.MY_FOLLOW.toString());
                CountReporter.count(getClass(), "Click_MyFollow");
                break;
            case MY_LIST:
                switchFragment(mCdnInstanceListFragment, HeaderMenu.MY_LIST.toString());
                CountReporter.count(getClass(), "Click_InstanceList");
                break;
            // Any other menu value is ignored, with no switch and no count.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof CdnFollowFragment) {
            CdnFollowFragment followFragment = (CdnFollowFragment) mCurrentFragment;
            followFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exposes the base back handling, which onBackPressed here skips while the follow fragment is
     * current.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

}
