/*
 * Holder for one named request field; setValue writes and getData reads the same data slot.
 */
package com.alibaba.motu.crashreporter.utrestapi;

/**
 * 请求中的一个字段：名称与数据（setValue 写入，getData 读出）
 */
public class RequestKVPair {
	private String key;
	private Object data;

	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}

	public void setValue(Object value) {
		this.data = value;
	}
	public Object getData() {
		return data;
	}
}
