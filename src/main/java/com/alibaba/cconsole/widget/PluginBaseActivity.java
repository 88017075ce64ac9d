/*
 * Base activity for screens that have a header menu fragment and a main content container.
 * onCreate records a page count from the intent action and sets the subclass layout. initFragment
 * then removes fragments left under the header menu tags and attaches a click listener to the
 * header fragment found in that layout. switchFragment keeps one current fragment, hiding it and
 * either adding or showing the next one in fragment_main_content.
 */
package com.alibaba.cconsole.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.alibaba.cconsole.widget.header.HeaderMenuFragment;

public abstract class PluginBaseActivity extends BaseActivity {

    protected HeaderMenuFragment mHeaderMenuFragment;
    protected FragmentManager mFragmentManager = getSupportFragmentManager();
    protected Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An action of "a.b.Foo" is counted as "PageFoo", and an action without a dot is used
        // whole; the split check skips only actions made entirely of dots.
        if (getIntent().getAction() != null && getIntent().getAction().split("\\.").length > 0) {
            CountReporter.count(getClass(), "Page" + getIntent().getAction().substring(getIntent().getAction().lastIndexOf(".") + 1, getIntent().getAction().length()));
        }
        setContentView(getLayoutId());
        initFragment();
    }

    protected void initFragment() {
        cleanFragmentHistory(HeaderMenu.toStringArray());
        // The layout from getLayoutId must contain the fragment_plugin_header fragment, which is
        // cast and used without a null check.
        mHeaderMenuFragment = (HeaderMenuFragment) mFragmentManager.findFragmentById(R.id.fragment_plugin_header);
        mHeaderMenuFragment.setHeaderMenuClickListener(new PluginHeaderMenuClickListener(this));
    }

    /**
     * Remove fragment on mFragmentManager
     *
     * @param fragmentTags tags of the fragments to remove
     */
    protected void cleanFragmentHistory(String[] fragmentTags) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Tags that have no fragment are skipped, and all removals are committed in one
        // transaction.
        for (String tag : fragmentTags) {
            Fragment f = mFragmentManager.findFragmentByTag(tag);
            if (f != null) {
                ft.remove(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * get current layout id
     *
     * @return the layout resource id
     */
    protected abstract int getLayoutId();

    /**
     * Activity Switch Fragment
     */
    protected void switchFragment(Fragment fragment, String fragmentTag) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        // Adds the target when there is no current fragment or when neither fragment is attached.
        // Otherwise it hides the current one and either adds the target or shows it if it is
        // already added. In every case the target becomes current.
        if (mCurrentFragment != null && (mCurrentFragment.isAdded() || fragment.isAdded())) {
            if (!fragment.isAdded()) {
                ft.hide(mCurrentFragment);
                ft.add(R.id.fragment_main_content, fragment, fragmentTag).commitAllowingStateLoss();
            } else {
                ft.hide(mCurrentFragment);
                ft.show(fragment);
                ft.commitAllowingStateLoss();
            }
            mCurrentFragment = fragment;
        } else {
            ft.add(R.id.fragment_main_content, fragment, fragmentTag).commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }

    }

    protected abstract void switchFragmentByCategory(HeaderMenu menu);
}
