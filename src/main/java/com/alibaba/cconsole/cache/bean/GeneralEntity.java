/*
 * Plain record of per-user module data; id starts at 0 rather than null.
 */
package com.alibaba.cconsole.cache.bean;

public class GeneralEntity {
	public Long id = 0l;
	public String uid;
	public String nameSpace;
	public String moduleId;
	public String moduleData;
}
