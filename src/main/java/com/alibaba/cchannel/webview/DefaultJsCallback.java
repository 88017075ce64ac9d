/*
 * Sends a result back to the page for one callback id: success and failure hand the id and the
 * view to WebViewUtils, which loads the matching JavaScript.
 */
package com.alibaba.cchannel.webview;

/**
 * 对{@link JsCallback}的默认实现
 */
public class DefaultJsCallback implements JsCallback {

	private final String callbackId;
	private final SafeWebView safeWebView;

	/**
	 * 构造器
	 * @param safeWebView
	 * @param callbackId
	 */
	public DefaultJsCallback(SafeWebView safeWebView, String  callbackId){
		this.callbackId = callbackId;
		this.safeWebView = safeWebView;
	}
	
	@Override
	public void success(Object response) {
		WebViewUtils.loadOkJavascript(response, callbackId, safeWebView);
		
	}

	@Override
	public void failure(Throwable error) {
		WebViewUtils.loadErrorJavascript(error, callbackId, safeWebView);
	}

	@Override
	public String toString() {
		// Example: an id "cb1" prints as {callbackId:cb1}.
		return '{' + "callbackId:" + callbackId +'}';
	}

	@Override
	public String getCallbackId() {
		return callbackId;
	}

}
