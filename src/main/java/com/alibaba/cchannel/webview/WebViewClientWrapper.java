/*
 * Wraps a delegate WebViewClient so that every callback goes to the delegate when one is set, or
 * to the base WebViewClient defaults otherwise. Two callbacks add their own behavior when the
 * delegate declines a URL, WebViewUtils reports no network reflection support, and the URL needs
 * signing. In that case the wrapper fetches the content itself through WebViewUtils: top-level
 * pages are fetched on a pool thread and pushed back into the view, and subresources are fetched
 * inline. onReceivedError replaces the failed page with a fixed message before it delegates. URLs
 * are logged only when the tag is loggable at INFO.
 */
package com.alibaba.cchannel.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

class WebViewClientWrapper extends WebViewClient {
	
	private static final String TAG="WebViewClientWrapper";
	
	private static final String JS_BRIDGE_PREFIX = "__bridge_";

	
	/**
	 * Receives each forwarded callback; null means the base WebViewClient behavior runs instead.
	 * It is read on every call, so replacing it through setWebViewClient takes effect on the next
	 * callback.
	 */
	WebViewClient src;

	public WebViewClient getWebViewClient() {
		return src;
	}

	public void setWebViewClient(WebViewClient src) {
		this.src = src;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		if(Log.isLoggable(TAG, Log.INFO)){
			Log.i(TAG,"shouldOverrideUrlLoading, url:"+url);
		}
		boolean overried = false;
		if(src==null){
			overried = super.shouldOverrideUrlLoading(view, url);
		}else{
			overried = src.shouldOverrideUrlLoading(view, url);
		}
		// Only URLs the delegate did not handle reach the signing path, so a delegate that returns
		// true always keeps control of navigation.
		if(!overried){
			if (!WebViewUtils.supportNetworkReflect()
					&& WebViewUtils.needSign(url)) {
				if(Log.isLoggable(TAG, Log.INFO)){
					Log.i(TAG,"load url:"+url +" on shouldOverrideUrlLoading.");
				}
				// The fetch runs on a pool thread because it is network I/O. The result is handed
				// back with view.post, since WebView methods must be called on the view's own
				// thread.
				ThreadPoolFactory.getMultiThreadPool().execute(new Runnable() {
					
					@Override
					public void run() {
						final WebResourceResponse webRes = WebViewUtils.getWebResourceResponse(view, url, "GET", null, null, true);
						// With a null response nothing is posted, and the view stays on its
						// current page because the navigation was already reported as handled.
						if(webRes!=null){
							view.post(new Runnable() {
								
								@Override
								public void run() {
									// Passing the requested url as the base makes relative links
									// in the fetched body resolve against the original address.
									view.loadDataWithBaseURL(url, webRes.getStringData(), webRes.getMimeType(),
											webRes.getEncoding(), null);
									
								}
							});
						}
					}
				});
				// Returning true stops WebView from loading the URL itself, because the
				// asynchronous fetch above supplies the content instead.
				overried = true;
			}
		}
		return overried;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		if(Log.isLoggable(TAG, Log.INFO)){
			Log.i(TAG,"shouldInterceptRequest, url:"+url);
		}
		android.webkit.WebResourceResponse webRes = null;
		if(src==null){
			webRes =  super.shouldInterceptRequest(view, url);
		}else{
			webRes =  src.shouldInterceptRequest(view, url);
		}
		// WebView calls this on a background thread, so the signed fetch here runs synchronously.
		// A non-null response replaces the network load, and null lets WebView load the resource
		// normally.
		if(webRes==null){
			if (!WebViewUtils.supportNetworkReflect()
					&& WebViewUtils.needSign(url)) {
				webRes = WebViewUtils.getWebResourceResponse(view, url, "GET", null, null, null, false,
						false);
			}
		}
		return webRes;
	}

	@Override
	public void onLoadResource(WebView view, final String url) {
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "onLoadResource, url:" + url);
		}
		if(src==null){
			super.onLoadResource(view, url);
		}else{
			src.onLoadResource(view, url);
		}
	}
	

	@Override
	public void onPageFinished(WebView view, String url) {
		if(Log.isLoggable(TAG, Log.INFO)){
			Log.i(TAG,"onPageFinished, url:"+url +"  ,view.getContext():"+view.getContext());
		}
		if(src==null){
			super.onPageFinished(view, url);
		}else{
			src.onPageFinished(view, url);
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		if(Log.isLoggable(TAG, Log.INFO)){
			Log.i(TAG,"doUpdateVisitedHistory, url:"+url +",isReload:"+isReload);
		}
		if(src==null){
			super.doUpdateVisitedHistory(view, url, isReload);
		}else{
			src.doUpdateVisitedHistory(view, url, isReload);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(Log.isLoggable(TAG, Log.INFO)){
			Log.i(TAG,"onPageStarted, url:"+url +  ",favicon:"+favicon);
		}
		if(src==null){
			super.onPageStarted(view, url, favicon);
		}else{
			src.onPageStarted(view, url, favicon);
		}
	}

	@Override
	@Deprecated
	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		if(src==null){
			super.onTooManyRedirects(view, cancelMsg, continueMsg);
		}else{
			src.onTooManyRedirects(view, cancelMsg, continueMsg);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
			// stopLoading and clearView are each guarded on their own, so a failure in either
			// still lets the fallback page load.
			try {
				view.stopLoading();
            } catch (Exception e) {
            }
            try {
                view.clearView();
            } catch (Exception e) {
            }
 
            // When history exists, the view steps back first and the placeholder is loaded
            // afterwards.
            if (view.canGoBack()) view.goBack();
 
            // A fixed centered HTML message in UTF-8 replaces the page. The delegate or default
            // handler is told of the error only after the placeholder load is queued.
            view.loadDataWithBaseURL("", "<center>无法加载此页面！<center>", "text/html", "UTF-8", "");
            if(src==null){
                super.onReceivedError(view, errorCode, description, failingUrl);
            }else{
                src.onReceivedError(view, errorCode, description, failingUrl);
            }
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		if(src==null){
			super.onFormResubmission(view, dontResend, resend);
		}else{
			src.onFormResubmission(view, dontResend, resend);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		if(src==null){
			super.onReceivedSslError(view, handler, error);
		}else{
			src.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		if(src==null){
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}else{
			src.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// Uses the same delegate-or-default rule as the other callbacks, written as a single
		// expression because a result is returned.
		return src==null?super.shouldOverrideKeyEvent(view, event):src.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		if(src==null){
			super.onUnhandledKeyEvent(view, event);
		}else{
			src.onUnhandledKeyEvent(view, event);
		}
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		if(src==null){
			super.onScaleChanged(view, oldScale, newScale);
		}else{
			src.onScaleChanged(view, oldScale, newScale);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onReceivedLoginRequest(WebView view, String realm,
			String account, String args) {
		if(src==null){
			super.onReceivedLoginRequest(view, realm, account, args);
		}else{
			src.onReceivedLoginRequest(view, realm, account, args);
		}
	}
}
