/*
 * Hosts the OSS plugin home screen with two pages, a followed-items fragment and an instance-list
 * fragment, and lets the header menu swap between them. initFragment builds both fragments and
 * shows the follow page only when no current fragment is set yet. switchFragmentByCategory swaps
 * the page and records a usage count for each switch. While the follow fragment is showing, back
 * presses go to that fragment.
 */
package com.alibaba.cconsole.biz.plugins.oss.home;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.oss.follow.OssFollowFragment;
import com.alibaba.cconsole.biz.plugins.oss.instance.list.OssInstanceListFragment;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.PluginBaseActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

public class OssHomeActivity extends PluginBaseActivity {

    private OssFollowFragment mOssFollowFragment;
    private OssInstanceListFragment mOssInstanceListFragment;

    @Override
    protected void initFragment() {
        super.initFragment();
        mOssFollowFragment = new OssFollowFragment();
        mOssInstanceListFragment = new OssInstanceListFragment();

        if (mCurrentFragment == null) {
            mCurrentFragment = mOssFollowFragment;
            switchFragment(mOssFollowFragment, HeaderMenu.MY_FOLLOW.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_home;
    }

    @Override
    protected void switchFragmentByCategory(HeaderMenu category) {
        // Categories other than MY_FOLLOW and MY_LIST match no case, so nothing is switched and no
        // count is recorded.
        switch (category) {
            case MY_FOLLOW:
                switchFragment(mOssFollowFragment, HeaderMenu.MY_FOLLOW.toString());
                CountReporter.count(getClass(),"MyFollow");
                break;
            case MY_LIST:
                switchFragment(mOssInstanceListFragment, HeaderMenu.MY_LIST.toString());
                CountReporter.count(getClass(),"InstanceList");
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof OssFollowFragment) {
            ((OssFollowFragment) mCurrentFragment).onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Lets outside code reach the default back handling directly, skipping the delegation in
     * onBackPressed above.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
