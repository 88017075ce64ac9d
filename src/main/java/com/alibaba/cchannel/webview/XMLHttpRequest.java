/*
 * Runs one page request over HttpURLConnection and reports its progress to a single listener as
 * readyState 1 to 4. The expected order is open, then setRequestHeader, setUserAgent or setUrl,
 * then init, then setContent, then send. init copies the headers onto the connection once, so
 * headers set after it never reach the request. After readyState 4, getResponseText, getCharset
 * and getCookies read the state that doSend stored in responseBytes, charset and cookies.
 */
package com.alibaba.cchannel.webview;

import android.util.Base64;
import android.util.Log;

import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面XMLHttpRequest的原生代理（{@link XMLHttpBridge}）：用HttpURLConnection发请求，
 * 并通过{@link ReadyStateChangeListener}把readyState 1..4 交回页面。
 */
public class XMLHttpRequest {
	private static final String TAG = "CCPXMLHttpRequest";
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * readyState变化的监听
	 */
	public interface ReadyStateChangeListener {
		void onReadyStateChange(int readyState, int status, String statusText, byte[] bytes);
	}

	/**
	 * Used only in the log line written when sending fails.
	 */
	private final String seqId;
	private ReadyStateChangeListener readyStateChangeListener;
	private String method;
	/**
	 * Keeps the url given to open, because setUrl changes only url.
	 */
	private String baseUrl;
	private String url;
	private boolean async;
	/**
	 * Insertion order is the order init applies the headers. Setting the same name again with the
	 * exact same case replaces the earlier value.
	 */
	private final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();
	private HttpURLConnection connection;
	private byte[] content;
	private byte[] responseBytes;
	/**
	 * Stays UTF-8 until a send reads the response Content-Type.
	 */
	private String charset = DEFAULT_CHARSET;
	private List<String> cookies;

	public XMLHttpRequest(String seqId) {
		this.seqId = seqId;
	}

	public void setReadyStateChangeListener(ReadyStateChangeListener listener) {
		this.readyStateChangeListener = listener;
	}

	public void open(String method, String url, boolean async, String user, String password) {
		// A null or empty method becomes GET. Other methods are upper-cased, so the GET and HEAD
		// checks in doSend also match "get" or "head".
		this.method = (method == null || method.length() == 0) ? "GET" : method.toUpperCase();
		this.baseUrl = url;
		this.url = url;
		this.async = async;
		if (user != null && user.length() > 0) {
			// For example, user "a" with a null password gives "a:". NO_WRAP keeps the Base64 text
			// on one line so it fits in the header.
			String auth = user + ":" + (password == null ? "" : password);
			setRequestHeader("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
		}
		// State 1 fires synchronously on the caller's thread before any network work.
		fireReadyStateChange(1, 0, "", null);
	}

	public String getRequestMethod() {
		return method;
	}

	/**
	 * @return open时的url（cookie按它同步）
	 */
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * 实际请求的url（如签名后的url）
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setRequestHeader(String name, String value) {
		if (name != null && value != null) {
			requestHeaders.put(name, value);
		}
	}

	public void setUserAgent(String userAgent) {
		setRequestHeader("User-Agent", userAgent);
	}

	/**
	 * @return 请求体的字符集，取自Content-Type，默认UTF-8
	 */
	public String getPostCharset() {
		// Header names are compared ignoring case, and the first Content-Type entry wins. A
		// Content-Type without a charset part still yields UTF-8.
		for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
			if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
				return charsetOf(entry.getValue());
			}
		}
		return DEFAULT_CHARSET;
	}

	/**
	 * 打开连接，写入请求头
	 */
	public void init() throws Exception {
		// Needs url and method from open, so it must follow open. Any setUrl call must come before
		// this line.
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setInstanceFollowRedirects(true);
		connection.setUseCaches(false);
		for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	public void setContent(String content) throws Exception {
		// The body is encoded with getPostCharset, so Content-Type should be set first. A null or
		// empty body is stored as null, and then nothing is written.
		this.content = (content == null || content.length() == 0) ? null : content.getBytes(getPostCharset());
	}

	/**
	 * 发送请求；async时在后台线程执行
	 */
	public void send() {
		// When async is true, send returns at once and states 2 to 4 arrive on a pool thread, not
		// the caller's.
		if (async) {
			ThreadPoolFactory.getMultiThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					doSend();
				}
			});
		} else {
			doSend();
		}
	}

	private void doSend() {
		int status = 0;
		try {
			// A body is written only for methods other than GET and HEAD. setDoOutput must come
			// before getOutputStream.
			if (content != null && !"GET".equals(method) && !"HEAD".equals(method)) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(content);
				} finally {
					out.close();
				}
			}
			status = connection.getResponseCode();
			String statusText = connection.getResponseMessage();
			// A response without a charset in its Content-Type falls back to UTF-8.
			charset = charsetOf(connection.getContentType());
			// Each send starts a fresh list that gathers every Set-Cookie value, with the name
			// matched ignoring case.
			cookies = new ArrayList<String>();
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					cookies.addAll(header.getValue());
				}
			}
			// States 2 and 3 fire back to back once the headers are in. State 3 carries no partial
			// body.
			fireReadyStateChange(2, status, statusText, null);
			fireReadyStateChange(3, status, statusText, null);
			// For a status of 400 or more the error stream is read, so the page still gets the
			// error body. A null stream yields an empty array.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			responseBytes = in == null ? new byte[0] : WebViewUtils.readFully(in);
			if (in != null) {
				in.close();
			}
			fireReadyStateChange(4, status, statusText, responseBytes);
		} catch (Exception e) {
			Log.e(TAG, "fail to send request seqId:" + seqId + ",url:" + url, e);
			// A failure still ends in state 4. Its status is the code if one was read, otherwise
			// 0, and its status text is the exception message, or "null" when there is none.
			fireReadyStateChange(4, status, String.valueOf(e.getMessage()), null);
		} finally {
			// Runs after both success and failure.
			connection.disconnect();
		}
	}

	public String getResponseText() throws Exception {
		// Returns null until a response body has been read.
		return responseBytes == null ? null : new String(responseBytes, charset);
	}

	/**
	 * @return 响应中的Set-Cookie
	 */
	public List<String> getCookies() {
		return cookies;
	}

	/**
	 * @return 响应的字符集
	 */
	public String getCharset() {
		return charset;
	}

	private void fireReadyStateChange(int readyState, int status, String statusText, byte[] bytes) {
		if (readyStateChangeListener != null) {
			readyStateChangeListener.onReadyStateChange(readyState, status, statusText, bytes);
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			// For example, "text/html; charset=\"GBK\"" splits into "text/html" and
			// "charset=\"GBK\"". The match on "charset=" ignores case, and the value GBK comes
			// back with its quotes removed.
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "");
				}
			}
		}
		return DEFAULT_CHARSET;
	}
}
