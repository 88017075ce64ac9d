/*
 * Stores string data under a string key with put and returns it by key with get.
 */
package com.alibaba.cchannel.webview;

/**
 * {@link RpcClientBridge}保存、读取rpc结果用的缓存
 */
public interface Cache {

	void put(String key, String data);

	String get(String key);
}
