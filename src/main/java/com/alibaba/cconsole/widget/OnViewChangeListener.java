/*
 * Callback pair: one receives a changed view index, the other a finish signal.
 */
package com.alibaba.cconsole.widget;

public interface OnViewChangeListener {

	void onViewChange(int viewIndex);

	void OnViewFinish();
}
