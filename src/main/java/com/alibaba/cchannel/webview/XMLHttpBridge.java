/*
 * Lets page scripts run HTTP requests through native code. A script passes a JSON description, and
 * initXMLHttpRequest turns it into an XMLHttpRequest: it signs the URL when needed, copies the
 * headers, and attaches the user's cookies only for local pages or same-origin requests. Each
 * ready-state change is posted to the UI thread and delivered by running JavaScript that calls
 * changeState on window['_XMLHttps'][seqId]. At readyState 4, response cookies are stored in
 * CookieManager and the page-side entry is deleted.
 */
package com.alibaba.cchannel.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class XMLHttpBridge {
	private static final String TAG = "CCPXMLHttpBridge";

	final WebView webView;
	
	/**
	 * Captured once in the constructor, so later changes to the WebView's user agent setting do
	 * not reach requests.
	 */
	private String userAgent;

	public XMLHttpBridge(WebView webView) {
		this.webView = webView;
		this.userAgent = webView.getSettings().getUserAgentString();
	}
	
	private XMLHttpRequest initXMLHttpRequest(String argJson)throws Exception{
		// The opt* reads turn missing keys into "" or false, and requestHeaders into null, so an
		// incomplete description still builds a request.
		JSONObject json = new JSONObject(argJson);

		final String seqId = json.optString("seqId");
		String method = json.optString("method");
		boolean async = json.optBoolean("async");
		String url = json.optString("url");
		String userName = json.optString("userName");
		String password = json.optString("password");

		String content = json.optString("content");

		JSONObject requestHeaders = json.optJSONObject("requestHeaders");
		final XMLHttpRequest request = new XMLHttpRequest(seqId);
		
		// createInstance must come before CookieSyncManager.getInstance, which is called when the
		// request completes.
		CookieSyncManager.createInstance(webView.getContext());
		final CookieManager cookieManager = CookieManager.getInstance();
		request.setReadyStateChangeListener(new XMLHttpRequest.ReadyStateChangeListener() {
			@Override
			public void onReadyStateChange(final int readyState,
					final int status, final String statusText, final byte[] bytes) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						String responseText = null;
						String finallyScript = "";
						// At completion, response cookies are saved under the base URL and synced,
						// and the body is decoded with the request charset. Any failure is logged
						// and leaves responseText null.
						if (readyState == 4) {
							try {
								List<String> list = request.getCookies();
								if (null != list) {
									for(String ck:list){
										cookieManager.setCookie(request.getBaseUrl(),ck);
				                        Log.i(TAG, "Sync Cookie Url: "+request.getBaseUrl());
				                    }
			                        CookieSyncManager.getInstance().sync();
								}
								responseText = new String(bytes,
										request.getCharset());
							} catch (Exception e) {
								Log.e(TAG, "Failed to complete request " + seqId, e);
							}
							// The delete is attached as a finally block, so the page-side entry is
							// removed even when changeState throws.
							finallyScript = "finally{delete window['_XMLHttps']["
									+ toScriptLiteral(JSONObject.quote(seqId)) + "]}";
						}
						JSONObject result = new JSONObject();
						try {
							result.put("readyState", readyState);
							result.put("status", status);
							result.put("statusText", statusText);
							result.put("responseText", responseText);
						} catch (Exception e) {
						}
						// 回调修改状态
						String script = "javascript:try{var xmlHttp = window['_XMLHttps']["
								+ toScriptLiteral(JSONObject.quote(seqId))
								+ "];xmlHttp.changeState("
								+ toScriptLiteral(result.toString())
								+ ");}catch(e){}" + finallyScript;
						// Loading a javascript: URL runs the script inside the page.
						// JSONObject.quote turns seqId into a string literal that is safe to
						// embed.
						webView.loadUrl(script);
					}
				});
			}
		});

		final String pageUrl = pageUrl();
		request.open(method, url, async, userName, password);
		// The URL is replaced by a signed one built from the method, the base URL and the content
		// bytes encoded in the post charset.
		if(!WebViewUtils.supportNetworkReflect()&&WebViewUtils.needSign(url)){
			request.setUrl(WebViewUtils.sign(request.getRequestMethod(),request.getBaseUrl(), content.getBytes(request.getPostCharset())));
		}
		if (requestHeaders != null && requestHeaders.length() > 0) {
			Iterator<String> it = requestHeaders.keys();
			while (it.hasNext()) {
				String header = it.next();
				String value = requestHeaders.optString(header);
				request.setRequestHeader(header, value);
			}
		}
		// the user's cookies go only with the app's own local pages or a request to the page's own origin
		if (URLUtil.isAssetUrl(pageUrl) || URLUtil.isFileUrl(pageUrl) || (origin(pageUrl) != null && origin(pageUrl).equals(origin(request.getBaseUrl())))) {
			request.setRequestHeader("Cookie", cookieManager.getCookie(request.getBaseUrl()));
		}
		request.setUserAgent(userAgent);
		request.init();
		request.setContent(content);
		return request;
	}
	
	/** The page's address, read on the main thread: a @JavascriptInterface call comes on another thread. */
	private String pageUrl() throws Exception {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return webView.getUrl();
			}
		});
		// On the main thread the task runs directly, because posting to the same thread and then
		// waiting on it would never finish. get throws if no result arrives within five seconds.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
		return task.get(5, TimeUnit.SECONDS);
	}

	/** scheme://host:port of an http(s) address, null for any other */
	private static String origin(String url) {
		try {
			URL u = new URL(url);
			boolean http = "http".equals(u.getProtocol()) || "https".equals(u.getProtocol());
			return http ? u.getProtocol() + "://" + u.getHost().toLowerCase() + ":" + (u.getPort() == -1 ? u.getDefaultPort() : u.getPort()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String toScriptLiteral(String json) {
		return json.replace("%", "\\u0025");
	}

	@JavascriptInterface
	public void sendAsync(String argJson)throws Exception{
		// Whether the request blocks depends on the JSON "async" field. Results reach the page
		// only through the changeState callbacks.
		XMLHttpRequest request = initXMLHttpRequest(argJson);
		request.send();
	}

	@JavascriptInterface
	public String send(String argJson,JsCallback async)throws Exception{
		XMLHttpRequest request = initXMLHttpRequest(argJson);
		request.send();
		// The response text is also returned straight to the calling script, while the changeState
		// callbacks are still posted as usual.
		return request.getResponseText();
	}
	

	@JavascriptInterface
	public void abort(String argJson) throws Exception {
	}
	
}
