/*
 * Home screen with two tabs: a followed-items fragment and an instance list fragment. Header menu
 * choices switch between them and report a click count. The back key is routed to the follow
 * fragment while it is showing.
 */
package com.alibaba.cconsole.biz.plugins.ocs.home;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.ocs.follow.OcsFollowFragment;
import com.alibaba.cconsole.biz.plugins.ocs.instance.list.OcsInstanceListFragment;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.PluginBaseActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

public class OcsHomeActivity extends PluginBaseActivity {

    private OcsFollowFragment mOcsFollowFragment;
    private OcsInstanceListFragment mOcsInstanceListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_home;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mOcsFollowFragment = new OcsFollowFragment();
        mOcsInstanceListFragment = new OcsInstanceListFragment();
        // The follow tab only becomes the default when the base setup left no current fragment.
        if (mCurrentFragment == null) {
            mCurrentFragment = mOcsFollowFragment;
            switchFragment(mOcsFollowFragment, HeaderMenu.MY_FOLLOW.toString());
        }
    }

    @Override
    protected void switchFragmentByCategory(HeaderMenu type) {
        // Header menu types other than these two leave the current fragment unchanged.
        switch (type) {
            case MY_FOLLOW:
                switchFragment(mOcsFollowFragment, HeaderMenu.MY_FOLLOW.toString());
                CountReporter.count(getClass(), "Click_MyFollow");
                break;
            case MY_LIST:
                switchFragment(mOcsInstanceListFragment, HeaderMenu.MY_LIST.toString());
                CountReporter.count(getClass(), "Click_InstanceList");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the follow fragment is showing, it handles back itself and the default behaviour
        // is skipped.
        if(mCurrentFragment instanceof OcsFollowFragment){
            ((OcsFollowFragment) mCurrentFragment).onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Public route to the default back handling that the override above bypasses for the follow
     * fragment.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }
}
