package com.alibaba.cchannel.webview;

/**
 * 接收{@link SafeWebView#invokeJavascript}调用页面函数的结果
 * @param <T>
 */
public interface ValueCallback<T> {

	/**
	 * 页面函数返回的值
	 * @param value
	 */
	void onReceiveValue(T value);

	/**
	 * 页面函数抛出的异常
	 * @param e
	 */
	void onReceiveException(Exception e);
}
