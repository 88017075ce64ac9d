/*
 * One no-argument method, networkException, which the native side implements to be told.
 */
package com.alibaba.cchannel.webview;

/**
 * 页面rpc调用出现网络异常时通知原生代码
 */
public interface Callback {

	void networkException();
}
