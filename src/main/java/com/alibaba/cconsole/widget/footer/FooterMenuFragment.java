/*
 * Builds a footer bar with one tab view per FooterMenu entry and keeps a single tab selected.
 * onCreateView inflates the bar, calls init to size the tabs from the screen width, then
 * buildFooterMenu, which creates each tab through createMenu and preselects HOME. Each tab's view
 * id is its FooterMenu id, so onClick can map the clicked view back to an entry. Only while a
 * listener is set does onClick move the selection and report the newly chosen entry to it.
 */
package com.alibaba.cconsole.widget.footer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.FragmentBase;

/**
 * Footer Bean view
 * 
 */
public class FooterMenuFragment extends FragmentBase implements View.OnClickListener {
	@Override
	protected int getLayoutId() {
		return 0;
	}

	private FooterMenuClickListener mFooterMenuClickListener;
	private FooterMenu mCurrentActivitedMenu;
	private int mMiniHeight;
	private int mMiniWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup barView = (ViewGroup) inflater.inflate(R.layout.fragment_footer_menu, container, false);
		init();
		buildFooterMenu(inflater, barView);
		return barView;
	}

	/**
	 * calculate the bar height and width
	 */
	private void init() {
		// Minimum width is a fifth of the screen rounded up, height an eighth rounded down: 1081
		// px gives 216.2, truncated to 216 then raised to 217, and a height of 1081 / 8 = 135.
		int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		float averageScreenWidth = screenWidth * 1.0f / 5;
		mMiniWidth = (int) averageScreenWidth;
		if (mMiniWidth * 1.0 < averageScreenWidth) {
			mMiniWidth++;
		}
		mMiniHeight = screenWidth / 8;
	}

	private void buildFooterMenu(LayoutInflater inflater, ViewGroup barView) {

		FooterMenu[] values = FooterMenu.values();
		// One shared params object with weight 1 makes every tab take an equal share of the bar's
		// width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		for (FooterMenu category : values) {
			View menu = createMenu(category.titleRes, category.iconRes, inflater, category);
			barView.addView(menu, layoutParams);
			// HOME starts selected and is recorded as both current view and current menu, so the
			// first click elsewhere deselects it.
			if (category == FooterMenu.HOME) {
				menu.setSelected(true);
				mCurrentSelectedView = menu;
				mCurrentActivitedMenu = category;
			}
		}
	}

	private View createMenu(int titleRes, int iconRes, LayoutInflater inflater, FooterMenu category) {
		// Inflated without a parent, so the layout params given to addView decide the tab's size.
		View menuIndicator = inflater.inflate(R.layout.tab_v2_indicator, null);
		// Setting the id from the entry is what lets onClick find the entry again through
		// getMenuCategoryById.
		menuIndicator.setId(category.id);
		menuIndicator.setMinimumHeight(mMiniHeight);
		menuIndicator.setMinimumWidth(mMiniWidth);
		TextView menuTitleTextView = (TextView) menuIndicator.findViewById(R.id.tv_name);
		menuTitleTextView.setText(getString(titleRes));
		ImageView imageView = (ImageView) menuIndicator.findViewById(R.id.imgv_icon);
		imageView.setImageResource(iconRes);
		menuIndicator.setOnClickListener(this);
		return menuIndicator;
	}

	public void setFooterMenuClickListener(FooterMenuClickListener footerBarClick) {
		this.mFooterMenuClickListener = footerBarClick;
	}

	private View mCurrentSelectedView;

	@Override
	public void onClick(View target) {
		if (mFooterMenuClickListener != null) {
			int id = target.getId();
			FooterMenu newMenu = FooterMenu.getMenuCategoryById(id);

			// Clicks on an unknown id or on the already active tab are ignored; otherwise the old
			// view is deselected, the listener is notified, then the new view is selected.
			if (newMenu != null && newMenu != mCurrentActivitedMenu) {
				if (mCurrentSelectedView != null) {
					mCurrentSelectedView.setSelected(false);
				}
				mCurrentSelectedView = target;
				mFooterMenuClickListener.onClick(newMenu);
				mCurrentSelectedView.setSelected(true);
				mCurrentActivitedMenu = newMenu;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
