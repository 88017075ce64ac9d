/*
 * Builds one equally weighted tab per TabMenu entry and reports tab switches to a registered
 * listener. onCreateView first computes minimum tab sizes from the screen width and then inflates
 * the indicators, so init must run before buildTabMenu. Each indicator gets its entry's id and
 * this fragment as click handler, and INSTANCE_MONITOR starts selected. A click on another tab
 * deselects the previous view, notifies the listener, then selects the clicked view and records
 * its entry.
 */
package com.alibaba.cconsole.widget.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.FragmentBase;

public class TabMenuFragment extends FragmentBase implements View.OnClickListener {

    private TabMenuClickListener mTabMenuClickListener;
    private int mMiniWidth;
    private int mMiniHeight;
    private View mCurrentSelectedView;

    private TabMenu mCurrentActivitedMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_tab_menu, container, false);
        init();
        buildTabMenu(inflater, viewGroup);
        return viewGroup;
    }

    private void init() {
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;

        // Rounds one fifth of the screen width up: 1080 gives 216.0 and stays 216, while 1082
        // gives 216.4, which truncates to 216 and is bumped to 217.
        float fWidth = 1.0f * width / 5;
        mMiniWidth = (int )fWidth;
        if (mMiniWidth * 1.0 < fWidth) {
            mMiniWidth++;
        }
        // Integer division, so 1080 gives 135 and any remainder is dropped.
        mMiniHeight = width / 8;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void buildTabMenu(LayoutInflater inflater, ViewGroup container) {
        // The -1 values are MATCH_PARENT; with a weight of 1 on every tab, the tabs split the row
        // evenly.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        mLayoutParams.weight = 1.0F;

        for (TabMenu item : TabMenu.values()) {
            View indicator = createMenu(item.titleRes, item.iconRes, inflater, item);
            container.addView(indicator, mLayoutParams);
            // The active tab is set here, so the first click on INSTANCE_MONITOR is ignored as
            // already active.
            if (item == TabMenu.INSTANCE_MONITOR) {
                indicator.setSelected(true);
                mCurrentSelectedView = indicator;
                mCurrentActivitedMenu = item;
            }
        }
    }

    private View createMenu(int titleResId, int iconResId, LayoutInflater inflater, TabMenu menu) {
        // The view is inflated with no parent, so its layout params come from the addView call in
        // buildTabMenu.
        View ret = inflater.inflate(R.layout.tab_indicator, (ViewGroup) null);
        // onClick resolves this id through TabMenu.getMenuCategoryById to find the clicked tab.
        ret.setId(menu.id);

        // These minimums are 0 unless init has already run.
        ret.setMinimumHeight(mMiniHeight);
        ret.setMinimumWidth(mMiniWidth);

        TextView mTitle = (TextView) ret.findViewById(R.id.tv_name);
        mTitle.setText(getString(titleResId));

        ret.setOnClickListener(this);
        return ret;
    }

    public void setTabMenuClickListener(TabMenuClickListener mTabMenuClickListener) {
        this.mTabMenuClickListener = mTabMenuClickListener;
    }


    @Override
    public void onClick(View v) {
        // Without a listener every click is dropped and the selection stays as it is.
        if (mTabMenuClickListener == null) {
            return;
        }
        TabMenu myOld = TabMenu.INSTANCE_MONITOR;
        TabMenu menuCategory = TabMenu.getMenuCategoryById(v.getId());
        // Views whose ids match no tab, and repeat clicks on the active tab, change nothing.
        if (menuCategory == null || menuCategory == mCurrentActivitedMenu) {
            return;
        }
        if (mCurrentSelectedView != null) {
            mCurrentSelectedView.setSelected(false);
        }
        mCurrentSelectedView = v;

        // The listener runs before the new view is marked selected and before
        // mCurrentActivitedMenu is updated, so during the call that field still names the previous
        // tab.
        mTabMenuClickListener.onClick(menuCategory);

        mCurrentSelectedView.setSelected(true);
        mCurrentActivitedMenu = menuCategory;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
