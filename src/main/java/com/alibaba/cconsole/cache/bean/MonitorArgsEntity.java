/*
 * Plain set of monitoring query fields; id is a boxed Long and can be null.
 */
package com.alibaba.cconsole.cache.bean;

public class MonitorArgsEntity {
	public String instanceId;
	public String metric;
	public String pluginId;
	public String instanceType;
	public String imageId;
	public String sortId;
	public Long id;
}
