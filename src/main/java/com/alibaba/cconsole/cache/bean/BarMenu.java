package com.alibaba.cconsole.cache.bean;

/**
 * Plain data for one bar menu entry: icon URL, title, click action and its arguments.
 */
public class BarMenu {
	public String id;
	/**
	 * 图标url
	 */
	public String icon;
	public String title;
	
	/**
	 * 点击动作事件
	 */
	public String action;
	
	/**
	 * 参数
	 */
	public String args;
}
