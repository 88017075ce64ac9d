/*
 * A WebView that gets each URL accepted by WebViewUtils.needSign loaded through a signing path.
 * When WebViewUtils.supportNetworkReflect() holds, the first instance swaps the hidden
 * android.webkit.Network request queue for a RequestQueueInterceptor, which signs requests as they
 * are queued. Otherwise loadUrl and postUrl fetch such URLs on a pool thread through
 * WebViewUtils.getWebResourceResponse, then post loadDataWithBaseURL back to the UI thread.
 * Construction creates an RpcClientBridge before init registers it under "RpcClientBridge";
 * without reflection support, "Sign" and "_JAVAXMLHttp" interfaces are also registered. Caller
 * clients passed to setWebViewClient go into a wrapper that stays installed as the real client.
 */
package com.alibaba.cchannel.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>拦截WebView去加签与云端调用特化的WebView组件</p>
 * 
 *
 */
public class CloudWebView extends SafeWebView {
	final private static String TAG = "CloudWebView";
	final public static String RPC_CLIENT_KEY = "RpcClientBridge";
	/**
	 * Process-wide flag: the queue swap is attempted at most once, by the first instance to reach
	 * init, whether or not it succeeds.
	 */
	private final static AtomicBoolean injected =new AtomicBoolean(false);
	/**
	 * Installed as the WebView's actual client in init; the overridden setWebViewClient stores
	 * caller clients inside it.
	 */
	private WebViewClientWrapper webViewClientWrapper;
	private RpcClientBridge mRpcClientBridge;
	
	public CloudWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The bridge must exist before init, because init registers it as a JavaScript interface;
		// each constructor follows this order.
		mRpcClientBridge = new RpcClientBridge(this);
		init();
	}

	public CloudWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRpcClientBridge = new RpcClientBridge(this);
		init();
	}

	public CloudWebView(Context context) {
		super(context);
		mRpcClientBridge = new RpcClientBridge(this);
		init();
	}

	public void setCache(Cache cache){
		if(mRpcClientBridge!=null)mRpcClientBridge.setCache(cache);
	}
	
	public void setToken(String token){
		if(mRpcClientBridge!=null)mRpcClientBridge.setToken(token);
	}
	
	/**
	 * 设置本地回调
	 * @param callback
	 */
	public void setNativeCallback(Callback callback){
		if(mRpcClientBridge!=null)mRpcClientBridge.setNativeCallback(callback);
	}

	/**
	 * Init WebView, inject the request interceptor and the JavaScript interfaces
	 */
	private void init() {
		// compareAndSet lets exactly one caller flip the flag, so concurrent constructions cannot
		// both patch the queue.
		if(injected.compareAndSet(false, true)){
			injectInterceptor(this);
		}
		webViewClientWrapper  = new WebViewClientWrapper();
		super.setWebViewClient(webViewClientWrapper);
		super.addJavascriptInterface(mRpcClientBridge, RPC_CLIENT_KEY);
		// Only when the Network queue cannot be patched, these interfaces let page script hand
		// form submissions and XHR calls to native code.
		if(!WebViewUtils.supportNetworkReflect()){
			super.addJavascriptInterface(new Object(){
				@JavascriptInterface
			    public boolean sendForm(final String url, final String method, final String body, final String enctype, JsCallback callback) throws UnsupportedEncodingException {
					if(Log.isLoggable(TAG, Log.INFO)){
					    Log.i(TAG, "sendForm by url:"+url+",method:"+method+",enctype:"+enctype+",postData:"+body);
					}
			        boolean ret = false;
			        // Returns true only when native code takes over the submission; false tells
			        // the calling script that nothing was intercepted, for example for a null URL.
			        if(!WebViewUtils.supportNetworkReflect() && url!=null && WebViewUtils.needSign(url)){
			            // JavaScript interface methods run on a background thread, so loading is
			            // posted to the UI thread.
			            post(new Runnable() {
			    			public void run() {
			    				if("POST".equalsIgnoreCase(method)){
			    					// Uses the three-argument postUrl below, which signs and
			    					// fetches on the pool; getBytes encodes with the platform
			    					// default charset.
			    					postUrl(url, body.getBytes(), enctype);
			    				}else{
			    					// loadUrl is overridden here, so this goes through the pool
			    					// fetch path for a signed URL.
			    					loadUrl(url);
			    				}
			    			}
			    		});
			            ret = true;
			        }else{
			        	if(Log.isLoggable(TAG, Log.INFO)){
			        	    Log.i(TAG, "don't intercept url:"+url);
			        	}
			        	ret = false;
			        }
			        return ret;
			    }
				
				@JavascriptInterface
			    public boolean sendAjax(String url, String method, String body, JsCallback callback) throws UnsupportedEncodingException {
					if(Log.isLoggable(TAG, Log.INFO)){
				        Log.i(TAG, "getAjaxUrl by url:"+url+",method:"+method+",body:"+body);
					}
			        return true;
			    }
			}, "Sign");
			
			super.addJavascriptInterface(new XMLHttpBridge(this), "_JAVAXMLHttp");
		}
	}
	
	/**
	 * Set WebView Client
	 */
	@Override
	public void setWebViewClient(WebViewClient webViewClient) {
		// The caller's client is placed inside the wrapper instead of replacing it.
		webViewClientWrapper.setWebViewClient(webViewClient);
	}

	/**
	 * Returns true only after Network.mRequestQueue holds a RequestQueueInterceptor built from the
	 * existing queue's mContext; each failing step logs and returns false before that assignment,
	 * leaving the original queue in place.
	 */
	static private boolean injectInterceptor(WebView webView) {
		if (WebViewUtils.supportNetworkReflect()) {
			Log.d(TAG, "Setting proxy with <= 3.2 API.");

			Class<?> networkClass;
			Object network;
			try {
				networkClass = Class.forName("android.webkit.Network");
				if (networkClass == null) {
					Log.e(TAG, "failed to get class for android.webkit.Network");
					return false;
				}
				Method getInstanceMethod = networkClass.getMethod(
						"getInstance", Context.class);
				if (getInstanceMethod == null) {
					Log.e(TAG, "failed to get getInstance method");
					return false;
				}
				// getInstance is static, so the receiver argument passed to invoke is ignored.
				network = getInstanceMethod.invoke(networkClass,
						webView.getContext());
				
			} catch (Exception ex) {
				Log.e(TAG, "error getting network: " + ex);
				return false;
			}
			if (network == null) {
				Log.e(TAG, "error getting network: network is null");
				return false;
			}
			
			Object requestQueue;
			Field requestQueueField;
			try {
				requestQueueField = networkClass.getDeclaredField("mRequestQueue");
				requestQueueField.setAccessible(true);
				requestQueue = requestQueueField.get(network);
			} catch (Exception e) {
				Log.e(TAG, "error getting field value");
				return false;
			}

			Log.i(TAG, "request queue:" + requestQueue);
			if (requestQueue == null) {
				Log.e(TAG, "Request queue is null");
				return false;
			} 
			
			boolean origin = requestQueueField.isAccessible();
			try {
				Class<?> requestQueueCls = Class.forName("android.net.http.RequestQueue");
				Field mContextField = requestQueueCls.getDeclaredField("mContext");
				// The interceptor is built with the same Context the platform queue used.
				Context mContext = (Context)getFieldValueSafely(mContextField, requestQueue);
				if (mContext == null) {
					Log.e(TAG, "context is null");
					return false;
				}				
				// From this point, requests the Network instance queues pass through the
				// interceptor's signing overrides.
				requestQueueField.set(network, new RequestQueueInterceptor(mContext));
			} catch (Exception e) {
				Log.e(TAG, "error getting mContext  field");
				return false;
			} finally{
				requestQueueField.setAccessible(origin);
			}
			Log.d(TAG, "Setting proxy with <= 3.2 API successful,requestQueue:" + requestQueue);
			
		} else {
			Log.i(TAG, "current API version:" + Build.VERSION.SDK_INT + " not match!");
			return false;
		}
		return true;
	}

	/**
	 * Reads a possibly private field by enabling access for the read and restoring the previous
	 * flag after a successful get.
	 */
	private static Object getFieldValueSafely( java.lang.reflect.Field field, Object classInstance ) throws IllegalArgumentException,
			IllegalAccessException {
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible( true );
		Object result = field.get( classInstance );
		field.setAccessible( oldAccessibleValue );
		return result;
	}

	@Override
	public void loadUrl(String url) {
		// Both loadUrl entry points share one signing decision by delegating with no extra
		// headers.
		loadUrl(url, null);
	}

	@TargetApi(11)
	@Override
	public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
	    if(Log.isLoggable(TAG, Log.INFO)){
            Log.i(TAG, "loadUrl  url:"+url+",additionalHttpHeaders:"+additionalHttpHeaders);
        }
		// Example: with reflection support the patched queue already signs, so the platform load
		// is used; a null URL or one needSign rejects also loads normally.
		if (WebViewUtils.supportNetworkReflect()||(url==null|| !WebViewUtils.needSign(url))) {
			super.loadUrl(url, additionalHttpHeaders);
		} else {
			// 需要签名的url在后台线程请求后再加载内容
			ThreadPoolFactory.getMultiThreadPool().execute(new Runnable() {
				public void run() {
					// Runs on a pool thread as a GET with the caller's headers and no body.
					final WebResourceResponse resourceResponse = WebViewUtils.getWebResourceResponse(CloudWebView.this, url, "GET", additionalHttpHeaders, null, true);
					// A null response leaves the view unchanged.
					if (resourceResponse != null) {
						post(new Runnable() {
							public void run() {
								// The requested URL is the base URL, so relative links in the
								// fetched page resolve against it.
								loadDataWithBaseURL(url, resourceResponse.getStringData(), resourceResponse.getMimeType(), resourceResponse.getEncoding(), null);
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		// A plain postUrl carries no form enctype.
		postUrl(url, postData, null);
	}
	
	@TargetApi(11)
	final void postUrl(final String url, final byte[] postData, final String enctype) {
		if(Log.isLoggable(TAG, Log.INFO)){
            Log.i(TAG, "postUrl  url:"+url+",postData:"+(postData==null?null:postData.length));
        }
		if( WebViewUtils.supportNetworkReflect()||(url==null || !WebViewUtils.needSign(url)) ) {
			super.postUrl(url, postData);
		} else {
			// 需要签名的url在后台线程请求后再加载内容
			ThreadPoolFactory.getMultiThreadPool().execute(new Runnable() {
				public void run() {
					final WebResourceResponse resourceResponse = WebViewUtils.getWebResourceResponse(CloudWebView.this, url, "POST", null, postData, enctype, true, true);
					if (resourceResponse != null) {
						post(new Runnable() {
							public void run() {
								loadDataWithBaseURL(url, resourceResponse.getStringData(), resourceResponse.getMimeType(), resourceResponse.getEncoding(), null);
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void destroy() {
		// Clients are detached and the wrapper dropped before the platform destroy runs.
		super.setWebViewClient(null);
		super.setWebChromeClient(null);
		this.webViewClientWrapper = null;
		removeAllViews();
		super.destroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On each touch-down the view scrolls one pixel down and straight back to the saved
		// offset, so the net scroll position is unchanged.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			int offset = getScrollY();
			scrollTo(getScrollX(), getScrollY()+1);
			scrollTo(getScrollX(), offset);
			
		}
		return super.onTouchEvent(event);
	}
	
}
