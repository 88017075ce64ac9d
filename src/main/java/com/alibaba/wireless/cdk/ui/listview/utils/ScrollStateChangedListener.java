/*
 * Callback that receives an AbsListView and its new scroll-state constant.
 */
package com.alibaba.wireless.cdk.ui.listview.utils;

import android.widget.AbsListView;

/**
 * 
 *
 * 滚动状态改变监听
 * 
 */
public interface ScrollStateChangedListener {
	public void onScrollStateChanged(AbsListView view, int scrollState);
}
