/*
 * Hosts two fragments, a follow list and an instance list, and swaps between them when the header
 * menu category changes. initFragment creates both fragments and shows the follow one only when no
 * current fragment is set yet. A back press goes to the follow fragment while it is current;
 * superOnBackPressed exposes the inherited back handling so other code can still reach it.
 */
package com.alibaba.cconsole.biz.plugins.ecs.home;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.ecs.follow.EcsFollowFragment;
import com.alibaba.cconsole.biz.plugins.ecs.instance.list.EcsInstanceListFragment;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.PluginBaseActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

public class EcsHomeActivity extends PluginBaseActivity {

  private EcsFollowFragment mEcsFollowFragment;
  private EcsInstanceListFragment mEcsInstanceListFragment;

  @Override
  protected void initFragment() {
    super.initFragment();

    mEcsFollowFragment = new EcsFollowFragment();
    mEcsInstanceListFragment = new EcsInstanceListFragment();

    // Skips the initial switch when the base class already holds a current fragment, so an
    // existing selection is not replaced by the follow tab.
    if (mCurrentFragment == null) {
      mCurrentFragment = mEcsFollowFragment;

      switchFragment(mEcsFollowFragment, HeaderMenu.MY_FOLLOW.toString());
    }
  }

  @Override
  protected int getLayoutId() {

    return R.layout.plugin_home;
  }

  @Override
  protected void switchFragmentByCategory(HeaderMenu category) {

    // Categories other than MY_FOLLOW and MY_LIST fall to default and leave the shown fragment
    // unchanged.
    switch (category) {
      case MY_FOLLOW:
        
        switchFragment(mEcsFollowFragment, HeaderMenu.MY_FOLLOW.toString());

        CountReporter.count(getClass(), "Click_MyFollow");
        break;

      case MY_LIST:

        switchFragment(mEcsInstanceListFragment, HeaderMenu.MY_LIST.toString());

        CountReporter.count(getClass(), "Click_InstanceList");
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // instanceof is false for null, so with no current fragment the inherited back handling runs.
    if (mCurrentFragment instanceof EcsFollowFragment) {
      ((EcsFollowFragment)mCurrentFragment).onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  public void superOnBackPressed() {
    super.onBackPressed();
  }
}
