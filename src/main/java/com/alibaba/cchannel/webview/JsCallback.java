package com.alibaba.cchannel.webview;

/**
 * 页面调用bridge方法时的回调：bridge方法的最后一个参数为JsCallback时，该方法同步执行并通过它把结果交回页面。
 */
public interface JsCallback {

	/**
	 * 把结果交给页面
	 * @param response
	 */
	void success(Object response);

	/**
	 * 把错误交给页面
	 * @param error
	 */
	void failure(Throwable error);

	/**
	 * @return 页面中回调函数的id
	 */
	String getCallbackId();
}
