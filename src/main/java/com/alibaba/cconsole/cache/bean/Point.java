/*
 * One time-series data point, with the timestamp in seconds and the value both kept as strings.
 */
package com.alibaba.cconsole.cache.bean;

public class Point {
	/*
	 * 数据点的时间戳，单位秒
	 */
	public String t;
	/*
	 * 数据点的值
	 */
	public String v;
}
