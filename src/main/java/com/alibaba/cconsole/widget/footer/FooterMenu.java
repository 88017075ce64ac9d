/*
 * Lists the footer tabs with a title string, an icon drawable and a view id; the view id lets a
 * clicked view be mapped back to its tab.
 */
package com.alibaba.cconsole.widget.footer;

import com.alibaba.cconsole.R;

public enum FooterMenu {
	// Footer bar item id define here
	HOME(R.string.new_mainpage, R.drawable.tabitem_home, 69649),
	EXPLORER(R.string.new_explorer, R.drawable.tabitem_explorer, 69650),
	MINE(R.string.new_mine, R.drawable.tabitem_mine, 69651);


	public int titleRes;
	public int iconRes;
	// view id of the menu item
	public Integer id;

	private FooterMenu(int named, int iconRes, Integer id2) {
		this.titleRes = named;
		this.id = id2;
		this.iconRes = iconRes;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * Linear search in declaration order comparing the unboxed id; returns null when no entry has
	 * the given id.
	 */
	public static FooterMenu getMenuCategoryById(int id) {
		for (FooterMenu category : values()) {
			if (category.id.intValue() == id) {
				return category;
			}
		}
		return null;
	}
}
