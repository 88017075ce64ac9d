/*
 * Exposes RPC calls to page JavaScript. invoke builds a ServiceRequest from a JSON meta string
 * (domain, resource, version, async, headers), the raw JSON parameters string and the stored
 * access token. It then calls one client shared by every bridge, either synchronously, returning a
 * JSON string, or asynchronously, delivering results by callback id through
 * WebViewUtils.loadJavascript. Asynchronous results can be stored in a Cache keyed by an MD5 of
 * resource plus parameters, and restore replays that stored text to a callback. Network failures
 * go to the native Callback if one is set.
 */
package com.alibaba.cchannel.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.cchannel.rpc.RPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.impl.HttpRPCSerivceClient;
import com.alibaba.cchannel.security.encryption.MD5;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RpcClient的JavaScript桥梁
 */
public class RpcClientBridge {
    // 日志TAG
    final private static String TAG = "RpcClientBridge";
    
	final SafeWebView webView;
	private String token;
	private Cache cache;
	/**
	 * Static and created once in the static block, so every bridge and web view shares one
	 * HttpRPCSerivceClient.
	 */
	private static RPCServiceClient rpcClient;

	/**
	 * Only networkException is forwarded to it.
	 */
	Callback nativeCallback;

	static {
		rpcClient = new HttpRPCSerivceClient();
	}

	public RpcClientBridge(SafeWebView webView) {
		this.webView = webView;
	}

    public void setCache(Cache cache){
        this.cache = cache;
    }
    
    public void setToken(String token){
        this.token = token;
    }
    
    /**
     * 设置本地回调
     * @param callback 回调
     */
    public void setNativeCallback(Callback callback){
        this.nativeCallback = callback;
    }
    
	/**
	 * 通过JavaScript调用RPC服务
	 * @param requestMeta 请求参数
	 * @param parameters json格式数组
	 * @param useCache 为"1"或"true"时缓存异步调用结果
	 * @param callback 回调，callbackId为空且async为false时为同步请求
	 * @return 同步请求返回结果JSON string，异步请求返回null
	 * @throws JSONException
	 * @throws ServiceInvokeException
	 */
    @JavascriptInterface
    public String invoke( final String requestMeta, final String parameters, final String useCache, final JsCallback callback) throws JSONException, ServiceInvokeException {
        if(Log.isLoggable(TAG, Log.INFO)){
            Log.i(TAG, "requestMeta:"+requestMeta+",parameters:"+parameters);
        }
    	final ServiceRequest request = new ServiceRequest();
        // Uses the token most recently given to setToken.
        request.addStringHeader("accessToken", this.token);
		try {
			JSONObject meta = new JSONObject(requestMeta);
			String domain = meta.optString("domain", null);
			String resource = meta.optString("resource", null);
			String version = meta.optString("version", null);
			// A missing async field counts as asynchronous.
			boolean async = meta.optBoolean("async", true);
			JSONObject headers = meta.optJSONObject("headers");
			
			request.setDomain(domain);
			request.setResource(resource);
			request.setVersion(version);

			assembleHeaders(request, headers);

			assembleParameters(request, domain, resource, version, parameters);

			// Example: {"async":false} with callback id "" runs the synchronous branch; with id
			// "cb1" it runs asynchronously whatever the flag says. With async true and an empty
			// id, the call is made but onSuccess delivers nothing.
			if (async || isAsync(callback.getCallbackId())) {
				rpcClient.call(request, new ServiceRequestCallback() {
					
					@Override
					public void onSuccess(ServiceResponse response) {
						try {
							if (isAsync(callback.getCallbackId())) {
								// Builds the text true,"<escaped JSON body>",<headers object>,
								// which is both sent to the page and cached unchanged.
								String content = "true,\"" + WebViewUtils.javaScriptEscape(response.asJSONString())+"\","
										+ new JSONObject(response.getHeaders());
								WebViewUtils.loadJavascript(webView, content, callback.getCallbackId());
								// The key is md5_16 of resource concatenated with the parameters
								// string; restore computes the same key to find this entry.
								save(useCache, MD5.getInstance().md5_16(
									request.getResource() + request.getJsonParamter()),content);
							}
						} catch (Throwable e) {
							Log.e(TAG, "fail to call onSuccess",e);
							// An error while delivering or caching is reported to the same
							// callback.
							callback.failure(e);
						}
					}

					@Override
					public void onFailed(ServiceInvokeException e) {
						Log.e(TAG, "fail to call by requestMeta:" + requestMeta + ",parameters:" + parameters, e);
						if (isAsync(callback.getCallbackId())) {
							callback.failure(e);
						}
					}

					@Override
					public void networkException() {
						if (nativeCallback != null) {
							nativeCallback.networkException();
						} 
					}
				
				});
				// Asynchronous calls return null at once; the result arrives later through the
				// callback.
				return null;
			} else {
				ServiceResponse response = rpcClient.call(request);
				// Synchronous result: {"body":"<escaped JSON>","headers":{...}}.
				return buildOk(response);
			}
			
		} catch (Throwable e) {
			Log.e(TAG, "fail to call by requestMeta:" + requestMeta + ",parameters:" + parameters, e);
			if (isAsync(callback.getCallbackId())) {
				callback.failure(e);
			}
			// An error JSON string is returned even when the callback was also notified.
			return buildError(e);
		}
    }
    
    /**
     * 从缓存中取出调用结果并回传给JavaScript
     * @param requestMeta
     * @param parameters
     * @param callback
     * @return
     * @throws JSONException
     * @throws ServiceInvokeException
     */
    @JavascriptInterface
    public String restore(final String requestMeta, final String parameters, final JsCallback callback) throws JSONException, ServiceInvokeException {
        if(Log.isLoggable(TAG, Log.INFO)){
            Log.i(TAG, "requestMeta:"+requestMeta+",parameters:"+parameters);
        }
        final ServiceRequest request = new ServiceRequest();
        try {
            JSONObject meta = new JSONObject(requestMeta);
            String domain = meta.optString("domain", null);
            String resource = meta.optString("resource", null);
            String version = meta.optString("version", null);
            JSONObject headers = meta.optJSONObject("headers");
            request.setDomain(domain);
            request.setResource(resource);
            request.setVersion(version);
            assembleHeaders(request, headers);
            assembleParameters(request, domain, resource, version, parameters);
            // The key matches the one save used in invoke; with no Cache set, an empty string is
            // passed to loadJavascript.
            String cacheData = getCacheData(MD5.getInstance().md5_16( request.getResource() + request.getJsonParamter()));
            WebViewUtils.loadJavascript(webView, cacheData, callback.getCallbackId());
            return null;
        } catch (Throwable e) {
            Log.e(TAG, "fail to call by requestMeta:" + requestMeta + ",parameters:" + parameters, e);
            if (isAsync(callback.getCallbackId())) {
                callback.failure(e);
            }
            return buildError(e);
        }
        
    }

	/**
     * 是否是异步调用.
     * @param callbackId
     * @return true: 是异步调用，false: 是同步调用
     */
    static boolean isAsync(String callbackId) {
        // Whitespace-only ids count as synchronous: " " gives false, "cb1" gives true.
        return callbackId != null && !callbackId.trim().equals("");
    }
	
    private static String buildOk(ServiceResponse response) {
		StringBuilder content = new StringBuilder("{");
		// The body JSON is escaped so it can sit inside a JavaScript string literal.
		content.append("\"body\":\"").append(WebViewUtils.javaScriptEscape(response.asJSONString())).append("\"");
		content.append(",\"headers\":").append(new JSONObject(response.getHeaders()));
		content.append("}");
		return content.toString();
	}
	
	private static String buildError(Throwable e) {
		// The message comes from the cause when there is one, but the error type from the outer
		// exception; non-ServiceInvokeException errors report "NOT_DEFINE".
		Throwable detailException = e.getCause();
		if (detailException == null) {
			detailException = e;
		}
		if (e instanceof ServiceInvokeException) {
			ServiceInvokeException callClientEx = (ServiceInvokeException)e;
			StringBuilder builder = new StringBuilder("{");
			builder.append("\"error\":\"").append(callClientEx.getExceptionType()).append("\",");
			builder.append("\"msg\":\"").append(WebViewUtils.javaScriptEscape(detailException.getMessage())).append("\"");
			
			builder.append("}");
			return builder.toString();
		} else {
			StringBuilder builder = new StringBuilder("{");
			builder.append("\"error\":\"").append("NOT_DEFINE").append("\",");
			builder.append("\"msg\":\"").append(WebViewUtils.javaScriptEscape(detailException.getMessage())).append("\"");
			
			builder.append("}");
			return builder.toString();
		}
    }
    
	private static void assembleHeaders(ServiceRequest request, JSONObject headers) throws JSONException {
		if (headers != null && headers.length() > 0) {
			Iterator<String> iterator = headers.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = iterator.next();
					Object value = headers.get(key);
					// Only String, Integer and Boolean values become headers; a value such as 1.5
					// or a nested object is logged and dropped.
					if (value instanceof String) {
						request.addStringHeader(key, (String)value);
					} else if (value instanceof Integer) {
						request.addIntHeader(key, (Integer)value);
					} else if (value instanceof Boolean) {
						request.addBooleanHeader(key, (Boolean)value);
					} else {
						Log.w(TAG, "miss header value:" + value);
					}
				}
			}
		}
	}

	private static void assembleParameters(ServiceRequest request, String domain, String resource, String version, String parameters) {
		request.setJsonParamter(parameters);
	}
	
	final void save(String useCache, String md5, String content) {
        // Only the exact strings "1" or "true" enable caching; "TRUE" does not.
        if ("1".equals(useCache) || "true".equals(useCache)) {
            if (cache != null) {
                cache.put(md5, content);
            }
        }
    }

    /**
     * The argument is the MD5 cache key, not a URL.
     */
    private String getCacheData(String url) {
        return this.cache != null ? this.cache.get(url) : "";
    }
}
