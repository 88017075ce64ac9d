/*
 * Tabbed screen that swaps among three fragments in one container, driven by a TabMenuFragment.
 * onCreate registers for "title.changed" commands, sets up the header and then calls initFragment.
 * initFragment removes tagged fragments left from an earlier instance, creates fresh ones and
 * shows the home tab. Switches hide the current fragment and add or show the target, tagging each
 * with its TabMenu name so the next cleanup can find it. The bus receiver is removed in onDestroy
 * under the same class-name key.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.cconsole.widget.tab.TabMenu;
import com.alibaba.cconsole.widget.tab.TabMenuFragment;

public class TabFragmentActivity extends BaseActivity {
    HomeFragment mHomeFragment;
    private DiscInfoFragment mDiscInfoFragment;
    private DetailFragment mDetailFragment;

    private Fragment mCurrentFragment;

    private TabMenuFragment mTabMenuFragment;
    private FragmentManager mFragmentManager;

    Header mHeader;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TabFragmentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        initBus();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new TabCloseButtonClickListener(this));
        // Only a title containing a newline is used, split into title and subtitle; a missing or
        // one-line title is replaced by the instance-monitor string.
        if (!TextUtils.isEmpty(title) && title.contains("\n")) {
            String str[] = title.split("\n", -1);
            mHeader.setTitle(str[0]);
            mHeader.setTitleDesc(str[1]);
        } else {
            mHeader.setTitle(getString(R.string.instance_monitor));
        }
        mHeader.setRightViewRes(R.drawable.menu_icon);
        mHeader.showRight();
        mHeader.setRightButtonClickListener(new TabBarMenuButtonClickListener(this));
        initFragment();
    }

    private void initBus() {
        // The receiver is keyed by the class name, the same key onDestroy passes to unregist.
        CommandBus.getInstance().regist(getApplicationContext(), "title.changed", new TabTitleChangeReceiver(this, TabFragmentActivity.class.getName()));
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        // Tagged fragments restored into a recreated activity are removed first, so they do not
        // stay in the container beside the new instances.
        cleanFragmentHistory();
        mTabMenuFragment = (TabMenuFragment) mFragmentManager.findFragmentById(R.id.fragment_tab_menu);
        mHomeFragment = new HomeFragment();
        mDiscInfoFragment = new DiscInfoFragment();
        mDetailFragment = new DetailFragment();
        // mCurrentFragment is always null at this point, so the home tab is selected and shown.
        if (mCurrentFragment == null) {
            mCurrentFragment = mHomeFragment;
            switchFragment(mHomeFragment, TabMenu.INSTANCE_MONITOR);
        }
        mTabMenuFragment.setTabMenuClickListener(new TabMenuSwitchListener(this));
    }

    private void cleanFragmentHistory() {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        for (TabMenu menu : TabMenu.values()) {
            Fragment name = mFragmentManager.findFragmentByTag(menu.toString());
            if (name != null) {
                beginTransaction.remove(name);
            }
        }
        beginTransaction.commitAllowingStateLoss();
    }

    final void switchFragmentByCategory(TabMenu menu) {
        switch (menu) {
            case INSTANCE_MONITOR:
                switchFragment(mHomeFragment, TabMenu.INSTANCE_MONITOR);
                break;
            case INSTANCE_INFO:
                switchFragment(mDetailFragment, TabMenu.INSTANCE_INFO);
                break;
            case DISC_INFO:
                switchFragment(mDiscInfoFragment, TabMenu.DISC_INFO);
                break;
        }
    }

    private void switchFragment(Fragment fragment, TabMenu tag) {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        // If either fragment is already attached, the current one is hidden and the target is
        // added or shown; otherwise this is the first switch and the target is simply added.
        if (mCurrentFragment != null && (mCurrentFragment.isAdded() || fragment.isAdded())) {
            if (!fragment.isAdded()) {
                // Commits allow state loss, so a switch made after the state is saved does not
                // throw, but it may be missing after a restore.
                beginTransaction.hide(mCurrentFragment).add(R.id.fragment_main_content, fragment, tag.toString()).commitAllowingStateLoss();
            } else {
                beginTransaction.hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
            }
            mCurrentFragment = fragment;
        } else {
            beginTransaction.add(R.id.fragment_main_content, fragment, tag.toString()).commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommandBus.getInstance().unregist(getApplicationContext(), TabFragmentActivity.class.getName());
    }

    private static final String TAG = TabFragmentActivity.class.getSimpleName();
}
