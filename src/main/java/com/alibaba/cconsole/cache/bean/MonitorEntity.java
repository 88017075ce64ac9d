/*
 * Pairs a monitor argument set and its sort id with a result list of Points.
 */
package com.alibaba.cconsole.cache.bean;

import com.alibaba.cconsole.rpc.model.MapResultList;

public class MonitorEntity {
	public String sortId;
	public MonitorArgsEntity entity;
	public MapResultList<Point> mapResultList;
}
