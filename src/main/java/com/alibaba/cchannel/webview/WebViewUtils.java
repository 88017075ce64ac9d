/*
 * Lets JavaScript in a SafeWebView call public methods of registered Java bridge objects, and
 * fetches marked page requests through a signing proxy. `send` resolves a bridge by name and a
 * method by name and argument count (`findMethod`, which uses the per-class method cache from
 * `getMethods`). It then converts the JSON arguments in `invoke` and either returns the result at
 * once or runs the call on a daemon pool and reports through a JsCallback. The JSON wrappers
 * (`buildOk`, `buildError`, `toJson`) and `javaScriptEscape` format those results.
 * `getWebResourceResponse` asks `sign` for a proxy URL, then downloads it with cookies copied from
 * and saved back to the WebView CookieManager.
 */
package com.alibaba.cchannel.webview;

import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

public class WebViewUtils {
  private static final String TAG = "WebViewUtils";
  public static final String GET = "GET";
  public static final String POST = "POST";
  /**
   * Numbers the bridge threads in creation order, so they are named #1, #2 and so on.
   */
  static final AtomicInteger threadCounter = new AtomicInteger();
  /**
   * Cached pool used only for bridge calls that have no JsCallback parameter; it grows on demand,
   * and daemon threads do not keep the process alive.
   */
  private static final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory(){
    @Override
    public Thread newThread(Runnable r) {
      Thread thread = new Thread(r);
      thread.setName("webview-async-bridge-thread#"+threadCounter.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    }
  });
  
  /**
   * A URL asks to be signed when it contains one of these markers, either as its first query
   * parameter or as a later one.
   */
  public static final String SIGN_FLAG_1 = "?_s=1";
  public static final String SIGN_FLAG_2 = "&_s=1";
  public static final String WEBVIEW_SEEDKEY_KEY = "WEBVIEW_SEEDKEY";
  /**
   * Lazily filled by `getWebViewSeedKey` with the URL-encoded seed key, which is then reused for
   * every signed URL.
   */
  public static String WEBVIEW_SEEDKEY;

  /**
   * Per-class cache of public methods minus the names rejected by `isSafeSensitive`; it is filled
   * by `getMethods` and never cleared.
   */
  private static final Map<Class<?>, Method[]> methodsMap = new ConcurrentHashMap<Class<?>, Method[]>();

  /**
   * Pairs a resolved method with whether its last parameter is a JsCallback, which `send` uses to
   * decide between the synchronous and the pooled call.
   */
  static class MethodDefine{
    Method method;
    boolean hasCallback;
    
    MethodDefine(Method method,boolean hasCallback){
      this.method = method;
      this.hasCallback = hasCallback;
    }
  }
  
  /**
   * Escapes a string for use inside a double-quoted JavaScript or JSON literal and returns null
   * unchanged. For example, a"b/c becomes a\"b\/c.
   */
  public static String javaScriptEscape(String s){
    if (s != null) {
      final StringBuilder sb = new StringBuilder(s.length());
      char prevChar = '\0';
      for (int j = 0; j < s.length(); j++) {
          char ch = s.charAt(j);
          if (ch == '"'){
              sb.append("\\\"");
          } else if (ch == '\\'){
              sb.append("\\\\");
          } else if(ch == '/'){
              sb.append("\\/");
          } else if (ch == '\t'){
              sb.append("\\t");
          } else if (ch == '\n'){
            // A CRLF pair yields one \n rather than two: the \r already emitted it, so "a\r\nb"
            // becomes a\nb.
            if(prevChar!='\r'){
              sb.append("\\n");
            }  
          } else if(ch == '\r'){
            sb.append("\\n");
          } else if (ch == '\f'){
              sb.append("\\f");
          } else {
              sb.append(ch);
          }
          prevChar = ch;
      }
      s = sb.toString();
    }
    return s;
  }
  
  /**
   * Runs one bridge call from JavaScript and returns a JSON string: {"success":true,"result": ...}
   * or {"error":0,"msg":"..."}. argsStr must parse as a JSON array. Any failure while resolving or
   * calling is logged, turned into the error JSON and also sent to the callback.
   */
  public static String send(final SafeWebView view,final String bridgeName, final String methodName, final String argsStr,String _cbk) {
    final String callbackId = _cbk;
    final JsCallback callback = new DefaultJsCallback(view, callbackId);
    String resultStr = null;
    try {
        JSONArray args = new JSONArray(argsStr);
        final Map<String,Object> bridges = view.getBridges();
        final Object bridge = bridges.get(bridgeName);
        if (bridge == null) {
            throw new IllegalArgumentException("not found bridge:" + bridgeName);
        }
        final MethodDefine methodDefine = findMethod(bridge, methodName, args);
        if (methodDefine == null) {
            throw new IllegalArgumentException("not found method:" + bridgeName + "." + methodName + " by args:" + argsStr);
        }
        if (isSafeSensitive(methodDefine.method)) {
            throw new IllegalAccessException("the method:" + bridgeName + "." + methodName + " is protected method!");
        }
        Object result = null;
        // Methods whose last parameter is a JsCallback, and the JSBridge.syncCall dispatcher, run
        // on the calling thread. Every other call is queued on the pool.
        if (methodDefine.hasCallback || ("JSBridge".equals(bridgeName)&&"syncCall".equals(methodName)) ) {
            if (methodDefine.hasCallback) {
                result = invoke(bridge, methodDefine.method, args, callback);
            } else {
                // For syncCall the arguments are [bridgeName, methodName, argsArray]. The target
                // is resolved and checked exactly like the outer call and invoked with no
                // callback, so its return value becomes this call's result.
                String tmpBridgeName = args.getString(0);
                String tmpMethName = args.getString(1);
                JSONArray _args = args.getJSONArray(2);

                Object _bridge = bridges.get(tmpBridgeName);
                if (_bridge == null) {
                    throw new IllegalArgumentException("not found sync bridge:" + tmpBridgeName);
                }
                MethodDefine _methodDefine = WebViewUtils.findMethod(_bridge, tmpMethName, _args);
                if (_methodDefine == null) {
                    throw new IllegalArgumentException("not found sync method:" + tmpBridgeName + "." + tmpMethName + " by args:" + _args);
                }
                if (WebViewUtils.isSafeSensitive(_methodDefine.method)) {
                    throw new IllegalAccessException("the method:" + tmpBridgeName + "." + tmpMethName + " is safe protected method!");
                }
                result = invoke(_bridge, _methodDefine.method, _args, null);
            }
        } else {
          // Queued calls report their outcome only through the callback; `result` stays null here.
          executorService.submit(new Runnable(){
            @Override
            public void run() {
              try {
                Object ret = invoke(bridge, methodDefine.method, args, null);
                callback.success(ret);
              } catch (Throwable e) {
                Log.e(TAG, "fail to call " + bridgeName + "." + methodName + " by args:" + argsStr + ",callback:" + callback, e);
                callback.failure(e);
              }
            }
          });
        }
        // For a queued call this returns {"success":true,"result": null} before the method has
        // run.
        resultStr = WebViewUtils.buildOk(result);
    } catch (Throwable e) {
        Log.e(TAG, "fail to call " + bridgeName + "." + methodName + " by args:" + argsStr+",callbackId:"+callbackId, e);
        resultStr = WebViewUtils.buildError(e);
        // The callback is told of the failure as well as the caller, so JavaScript waiting on
        // callbackId is released.
        callback.failure(e);
    }
    if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "resultStr:" + resultStr + " by obj:" + bridgeName + ",method:" + methodName + ",args:" + argsStr + ",callbackId:" + callbackId);
    return resultStr;
  }
  
  /**
   * Does nothing for a null or blank callback name. Otherwise it calls the named JavaScript
   * function with false and the escaped message of the cause, or of `e` itself when it has no
   * cause.
   */
  public static void loadErrorJavascript(Throwable e,String cbk,SafeWebView view){
      if(null!=cbk&&!cbk.trim().equals("")){
        Throwable t = e.getCause()!=null?e.getCause():e;
        String msg = t.getMessage()==null?t.toString():t.getMessage();
        WebViewUtils.loadJavascript(view, "false,\""+WebViewUtils.javaScriptEscape(msg)+"\"", cbk);
      }
  }
  
  /**
   * Skips a null or blank callback name. For example, `returnResult` 5 with cbk "cb" produces
   * javascript:try{window['cb'](true,5);}finally{delete window['cb'];}.
   */
  public static void loadOkJavascript(Object returnResult,String cbk,SafeWebView view){
      if(null!=cbk&&!cbk.trim().equals("")){
        WebViewUtils.loadJavascript(view, "true," + WebViewUtils.toJson(returnResult), cbk);
      }
  }
  

  /**
   * A null result is concatenated as the text null, giving {"success":true,"result": null}.
   */
  public static String buildOk(Object returnResult) {
      return "{\"success\":true,\"result\": " + WebViewUtils.toJson(returnResult) + "}";
  }

  /**
   * Reports the cause's message when there is a cause. When the message is null it falls back to
   * toString(), so the msg field is never the text null.
   */
  public static String buildError(Throwable e) {
      Throwable t = e.getCause()!=null?e.getCause():e;
      String msg = t.getMessage()==null?t.toString():t.getMessage();
      return "{\"error\":0,\"msg\":\""+WebViewUtils.javaScriptEscape(msg)+"\"}";
  }

  /**
   * Numbers and Booleans are emitted bare, for example 3 or true; everything else is quoted after
   * escaping its toString(). Null returns a Java null, which string concatenation turns into null.
   */
  public static String toJson(Object value) {
      if (value == null) return null;
      if (value instanceof Number) return value.toString();
      if (value instanceof Boolean) return value.toString();
      return "\"" + WebViewUtils.javaScriptEscape(value.toString()) + "\"";
  }

  /**
   * Converts JSON values to the parameter types by position and invokes reflectively. `findMethod`
   * has already matched the argument count to the parameter count, excluding a trailing
   * JsCallback, so `paramTypes[i]` is in range. Parameters of a type not listed below stay null.
   */
  public static Object invoke(final Object obj, Method method, JSONArray args, JsCallback callback) throws InvocationTargetException, IllegalAccessException, JSONException {
    Class<?>[] paramTypes = method.getParameterTypes();
    Object[] realArgs = new Object[paramTypes.length];
    for (int i = 0; i < args.length(); i++) {
        Class<?> paramType = paramTypes[i];
        if (args.get(i) == null) {
            realArgs[i] = null;
        } else if (paramType.equals(boolean.class) || paramType.equals(Boolean.class)) {
            realArgs[i] = args.getBoolean(i);
        } else if (paramType.equals(byte.class) || paramType.equals(Byte.class)) {
            // Narrowing casts wrap instead of failing: 300 passed for a byte becomes 44.
            realArgs[i] = (byte) args.getInt(i);
        } else if (paramType.equals(Double.class) || paramType.equals(double.class)) {
            realArgs[i] = args.getDouble(i);
        } else if (paramType.equals(Float.class) || paramType.equals(float.class)) {
            realArgs[i] = (float) args.getDouble(i);
        } else if (paramType.equals(Short.class) || paramType.equals(short.class)) {
            realArgs[i] = (short) args.getInt(i);
        } else if (paramType.equals(Character.class) || paramType.equals(char.class)) {
            // A char parameter accepts only a one-character string; anything longer or empty
            // throws.
            if (args.getString(i).length() == 1) {
                realArgs[i] = args.getString(i).charAt(0);
            } else {
                throw new IllegalArgumentException("the string:" + args.getString(i) + " isn't char by method:" + method);
            }
        } else if (paramType.equals(Integer.class) || paramType.equals(int.class)) {
            realArgs[i] = args.getInt(i);
        } else if (paramType.equals(Long.class) || paramType.equals(long.class)) {
            realArgs[i] = args.getLong(i);
        } else if (paramType.equals(String.class)) {
            realArgs[i] = args.getString(i);
        } else if (paramType.equals(StringBuffer.class)) {
            realArgs[i] = new StringBuffer(args.getString(i));
        } else if (paramType.equals(StringBuilder.class)) {
            realArgs[i] = new StringBuilder(args.getString(i));
        }
    }
    // The trailing JsCallback slot is filled after the loop, and it is null when the caller passes
    // no callback.
    if (paramTypes.length > 0 && JsCallback.class.isAssignableFrom(paramTypes[paramTypes.length - 1])) {
        realArgs[paramTypes.length - 1] = callback;
    }
    return method.invoke(obj, realArgs);
  }

  /**
   * Matches by name alone, so a bridge method called toString or equals is rejected whatever its
   * parameters.
   */
  public static boolean isSafeSensitive(Method method) {
    String name = method.getName();
    return name.equals("getClass") //
            || name.equals("finalize") //
            || name.equals("clone") //
            || name.equals("notify") //
            || name.equals("notifyAll") //
            || name.equals("wait") //
            || name.equals("equals") //
            || name.equals("hashCode") //
            || name.equals("toString");
  }

  /**
   * Returns the first method, in `getMethods` order, whose name matches and whose parameter count
   * fits. A trailing JsCallback parameter is not counted, so foo(String, JsCallback) matches args
   * ["x"] with hasCallback true. Among overloads of equal count the first one listed wins; null
   * means no match.
   */
  public static MethodDefine findMethod(final Object obj, String methodName, JSONArray args) {
    Method[] methods = getMethods(obj.getClass());
    int argNum = args.length();
    for (Method m : methods) {
        if (m.getName().equals(methodName)) {
            m.setAccessible(true);
            Class<?>[] ts = m.getParameterTypes();
            // A method with no parameters matches only an empty argument array.
            if (ts == null || ts.length == 0) {
                if (argNum == 0) {
                    return new MethodDefine(m,false);
                }
            } else {
                if (JsCallback.class.isAssignableFrom(ts[ts.length - 1])) {
                    if (ts.length - 1 == argNum) {
                        return new MethodDefine(m,true);
                    }
                } else if (ts.length == argNum) {
                    return new MethodDefine(m,false);
                }
            }
        }
    }
    return null;
  }

  /**
   * Appends the cached method names as a comma-separated list of quoted strings. Methods a and b
   * give "a","b", and overloads repeat their name. Nothing is appended when the list is empty.
   */
  public static void drawMethods(Object obj, StringBuilder sb) {
    Method[] methods = getMethods(obj.getClass());
    if (methods == null || methods.length == 0) {
        return;
    }
    for (Method m : methods) {
        sb.append('"').append(m.getName()).append('"').append(',');
    }
    // Drops the comma left after the last name; the empty case returned earlier, so a comma is
    // always there.
    sb.deleteCharAt(sb.length() - 1);
  }

  /**
   * Builds the filtered method array on first use for a class and caches it. Two threads racing on
   * the same class may both build it, and the later put replaces an equal array.
   */
  private static Method[] getMethods(Class<?> clazz) {
    Method[] methods = methodsMap.get(clazz);
    if (methods == null) {
        Method[] allMethods = clazz.getMethods();
        List<Method> recordMethods = new ArrayList<Method>(allMethods.length);
        for (Method m : allMethods) {
            if (!isSafeSensitive(m)) {
                recordMethods.add(m);
            }
        }
        methods = recordMethods.toArray(new Method[recordMethods.size()]);
        methodsMap.put(clazz, methods);
    }
    return methods;
  }

  /**
   * Posts to the view's thread, so it may be called from any thread. The posted script calls the
   * function stored on window under callbackId with `json` as its argument list, then deletes that
   * entry even if the call throws.
   */
  public static void loadJavascript(final WebView view, final String json,final String callbackId) {
      view.post(new Runnable() {
          @Override
          public void run() {
              // A null callbackId becomes the key 'null' through String.valueOf.
              String key = toJsStringLiteral(String.valueOf(callbackId));
              String js = "javascript:try{window[" + key + "](" + json + ");}finally{delete window[" + key + "];}";
              if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "loadJavascript:" + js);
              view.loadUrl(js);
          }
      });
  }

  private static String toJsStringLiteral(String s) {
      StringBuilder sb = new StringBuilder(s.length() + 2);
      sb.append('\'');
      for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                  || c == '_' || c == '$' || c == '.' || c == '-') {
              sb.append(c);
          } else {
              sb.append(String.format("\\u%04x", (int) c));
          }
      }
      sb.append('\'');
      return sb.toString();
  }

  /**
   * Reads until end of stream in 1 KB chunks and returns all the bytes; the stream is left open
   * for the caller.
   */
  public static byte[] readFully(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = -1;
      while ((len = in.read(buffer)) != -1) {
          out.write(buffer, 0, len);
      }
      return out.toByteArray();
  }

  /**
   * True on API level 17 and above.
   */
  public static boolean isSafe() {
    return Build.VERSION.SDK_INT >= 17;
  }
  
  /**
   * True on API level 13 and below; `sign` then returns null, so no request is proxied.
   */
  public static boolean supportNetworkReflect(){
      return Build.VERSION.SDK_INT<=13;
  }
  
  public static boolean needSign(String url){
    boolean needSign = false; // 是否需要做签名校验
    if (null != url && !url.trim().equals("")) {
        String urlLower = url.trim().toLowerCase();
        //////忽略file:///相关的本地请求
        if (!urlLower.startsWith("file:///") && !urlLower.startsWith("javascript:")) {
            if ((urlLower.indexOf(SIGN_FLAG_1) > 0 || urlLower.indexOf(SIGN_FLAG_2) > 0)) {
               if(!isSigned(urlLower)){
                 needSign = true;
               }
            }
        }
    }
    return needSign;
  }
  
  /**
   * Returns null when no signing is needed. Otherwise it builds the proxy URL carrying the encoded
   * target (_t), the signature (_sg), the seed key (_sd), the app key (_ak) and the platform id
   * (_p). The signed content is the upper-cased method, then the URL, then the body, with GET
   * assumed when the method is null.
   */
  public static String sign(String method, String url, byte[] body) {
      String proxyUrl = null;
      if(!supportNetworkReflect()&&needSign(url)){ // 忽略file:///相关的本地请求
        if (method == null) method = "GET";
        method = method.toUpperCase();
        int capacity = method.length() + url.length() + (body != null ? body.length : 0);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(capacity);
        try {
            // The bytes come from the platform default charset and are decoded as UTF-8 below, so
            // the signed text equals the input only when those charsets agree.
            baos.write(method.getBytes());
            baos.write(url.getBytes());
            if (body != null && body.length > 0) {
                baos.write(body);
            }
            SecurityBox securityBox = SecurityBoxHolder.getSecurityBox();
            if (securityBox == null) {
                throw new IllegalStateException("securityBox is null and fail to sign url:"+url);
            }
            // The seed key is created before the signature, so the first signed URL also fills
            // WEBVIEW_SEEDKEY.
            String webViewSeedkey = getWebViewSeedKey(securityBox);//重用webviewSeedkey
            String content = new String(baos.toByteArray(), "utf-8");
            String sg = securityBox.generateSign(content, WEBVIEW_SEEDKEY_KEY);
            StringBuilder builder = new StringBuilder();
            builder.append(CloudChannelConstants.get_PROXY_URL());
            builder.append("?_t=").append(URLEncoder.encode(url, "utf-8"));
            builder.append("&_sg=").append(URLEncoder.encode(sg, "utf-8"));
            // No further encoding is applied because `getWebViewSeedKey` already URL-encoded the
            // stored value.
            builder.append("&_sd=").append(webViewSeedkey);
            builder.append("&_ak=").append(securityBox.getAppKey());
            builder.append("&_p=").append(getPlatformId(securityBox));
            builder.append("&_os=2");
            proxyUrl = builder.toString();
        } catch (IOException e) {
            throw new IllegalStateException("fail to sign!",e);
        }finally{
            try {
              baos.close();
            } catch (IOException e) {
            }
        }
      }else{
        if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "no need intercept url:" + url);
      }
      return proxyUrl;
  }
  
  public static int getPlatformId(SecurityBox securityBox){
	  return securityBox.getPlatformId();
  }
  
  /**
   * Needs all three signed parameters present past the first character; `needSign` passes a
   * lowercased URL here.
   */
  public static boolean isSigned(String url){
    return url.indexOf("_t=")>0&&url.indexOf("&_sg=")>0&&url.indexOf("&_sd=")>0;
  }
  
  /**
   * Same as the full overload with no request content type and with cookie exchange turned on.
   */
  public static WebResourceResponse getWebResourceResponse(final WebView view,final String url, final String method, final Map<String, String> headers,final byte[] body,final boolean needText) {
      return getWebResourceResponse(view,url,method,headers,body,null,needText, true);
  }

  /**
   * Returns null when `sign` gives no proxy URL or when the download fails. Otherwise it returns
   * the proxy's body fully buffered, with its media type and charset. Failures are logged, not
   * thrown.
   */
  public static WebResourceResponse getWebResourceResponse(final WebView view,final String url, final String method, final Map<String, String> headers,final byte[] body,String contentType,final boolean needText,final boolean readCookie) {
        final String signedUrl = WebViewUtils.sign(method, url, body);
        WebResourceResponse webRes = null;
        if (signedUrl != null) {
            Callable<WebResourceResponse> callable = new Callable<WebResourceResponse>() {
                @Override
                public WebResourceResponse call() throws Exception {
                    WebResourceResponse temp = null;
                    InputStream inputStream = null;
                    HttpURLConnection conn = null;
                    OutputStream out = null;
                    try {
                        URL netUrl = new URL(signedUrl);
                        conn = (HttpURLConnection) netUrl.openConnection();
                        conn.setInstanceFollowRedirects(true);
                        conn.setDefaultUseCaches(true);
                        // The proxy is called with the caller's HTTP method, and both timeouts are
                        // 6000 ms.
                        conn.setRequestMethod(method);
                        conn.setConnectTimeout(6000);
                        conn.setReadTimeout(6000);
                        // Cookies are read from and saved to the original URL, not the proxy URL,
                        // so they stay tied to the page's site.
                        if(readCookie){
                          readCookie(conn, view,url);
                        }
                        if (headers != null && !headers.isEmpty()) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                if(entry.getKey()!=null&&entry.getValue()!=null){
                                  // Each header's key and value are Base64-encoded without line
                                  // breaks before being sent to the proxy.
                                  conn.setRequestProperty(base64encode(entry.getKey()), base64encode(entry.getValue()));
                                }
                            }
                        }
                        // Only the exact string POST sends a body; Content-Length is 0 when the
                        // body is null.
                        if("POST".equals(method)){
                          conn.setDoInput(true);
                          conn.setDoOutput(true);          
                          conn.setUseCaches(false);
                          // This refers to the method parameter; the local declared further down
                          // holds the response type instead.
                          if(contentType!=null){
                            conn.setRequestProperty("Content-Type", contentType);
                          }
                          conn.setRequestProperty("Content-Length",String.valueOf(body==null?0:body.length));
                          out = conn.getOutputStream();
                          if(body!=null){
                            out.write(body);
                            out.flush();
                          }
                        }
                        // Starts at 400 and stays there if reading the code throws; it is only
                        // logged.
                        int statusCode = 400;
                        try {
                            statusCode = conn.getResponseCode();
                        } catch (Exception t) {
                            Log.e(TAG, "fail to getResponseCode", t);
                        }
                        if(readCookie){
                          saveCookie(conn, view,url);
                        }
                        if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "getResponseCode:" + statusCode + ",getContentEncoding:" + conn.getContentEncoding() + ",getContentType:" + conn.getContentType() + "\nby url:" + signedUrl + ",method:" + method + ",headers:" + headers + ",body:" + (body == null ? null : body.length)+",needText:"+needText);
                        // The error stream is tried first, so error bodies are returned as content
                        // too. The input stream is used only when there is no error stream.
                        inputStream = conn.getErrorStream();
                        if (inputStream == null) {
                          inputStream = conn.getInputStream();
                        }
                        String contentType = conn.getContentType();
                        String encoding = null;
                        if(contentType==null){
                          contentType = "text/html";
                        }
                        // Splits a header such as text/html;charset=gbk into text/html and gbk. A
                        // missing header counts as text/html, and a missing or blank charset
                        // counts as utf-8.
                        int offset = contentType.indexOf(";");
                        if (offset > 0) {
                            // charset taken from e.g. "text/html;charset=utf-8"
                            int index = contentType.indexOf("=");
                            if(index>0){
                              encoding = contentType.substring(index + 1, contentType.length());
                            }
                            contentType = contentType.substring(0, offset);
                        }
                        if (encoding == null || encoding.trim().equals("")) {
                            encoding = "utf-8";
                        }                      
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buff = new byte[1024];
                        int l = -1;
                        while((l=inputStream.read(buff))!=-1){
                            baos.write(buff, 0, l);
                        }
                        // The body is buffered in memory so the connection's stream can be closed
                        // in the finally block.
                        temp = new WebResourceResponse(contentType, encoding,new ByteArrayInputStream(baos.toByteArray()),needText);
                    } catch (IOException e) {
                      Log.e(TAG, "fail to load url:" + signedUrl, e);
                    }finally{
                        if(out!=null){
                          try {
                            out.close();
                          } catch (IOException e) {
                          }
                        }
                        if(inputStream!=null){
                          try {
                            inputStream.close();
                          } catch (IOException e) {
                          }
                        }
                    }
                    return temp;
                }
            };
            // On the main thread the download runs on the shared pool while this thread blocks on
            // get. Any other thread runs it inline.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                Future<WebResourceResponse> future = ThreadPoolFactory.getMultiThreadPool().
                        getExecutorService().submit(callable);
                try {
                    webRes = future.get();
                } catch (InterruptedException e) {
                  Log.e(TAG, "fail to load url:" + url, e);
                } catch (ExecutionException e) {
                  Log.e(TAG, "fail to load url:" + url, e);
                }
            } else {
                try {
                    webRes = callable.call();
                } catch (Exception e) {
                  Log.e(TAG, "fail to load url:" + url, e);
                }
            }
        }
        return webRes;
  }

  
  /**
   * Copies the WebView cookies for refUrl into the Cookie request header; a null or blank refUrl
   * skips it, and errors are only logged.
   */
  static void readCookie(HttpURLConnection conn,WebView view,String refUrl){
    if(null==refUrl||refUrl.trim().length()==0){
        return ;
    }
    try {
        if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start read cookie by url:" + refUrl);
        String cookie = CookieManager.getInstance().getCookie(refUrl);
        if(cookie!=null){
            conn.setRequestProperty("Cookie", cookie);
        }
    }catch (Exception e){
      Log.e(TAG, "fail to readCookie by url:" + refUrl, e);
    }
  }
  
  /**
   * Stores every Set-Cookie and Set-Cookie2 response header under refUrl, after turning cookie
   * acceptance on; errors are only logged.
   */
  static void saveCookie(HttpURLConnection conn,WebView view,String refUrl){
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            String cookie;
            // Walks the header fields by index until one is null. An entry with a null key, such
            // as the status line, matches neither name.
            for (int i = 0; (cookie = conn.getHeaderField(i)) != null; i++) {
                String key = conn.getHeaderFieldKey(i);
                if ("Set-Cookie".equalsIgnoreCase(key)) {
                    if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "save cookie by url:" + refUrl);
                    cm.setCookie(refUrl, cookie);
                } else if ("Set-Cookie2".equalsIgnoreCase(key)) {
                    if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "save cookie2 by url:" + refUrl);
                    cm.setCookie(refUrl, cookie);
                }
            }
        } catch (Exception e) {
          Log.e(TAG, "fail to saveCookie by url:" + refUrl, e);
        }
  }
  
  /**
   * base64 encode
   */
  static String base64encode(String input){
            // Uses the platform default charset for the bytes; NO_WRAP keeps the result on one
            // line so it fits in a header.
            return new String(Base64.encode(input.getBytes(),Base64.NO_WRAP));
  }
  
  /**
   * Generates the seed key once under the class lock, with a second check inside the lock, and
   * caches it URL-encoded in UTF-8 for every later `sign` call.
   */
  private static String getWebViewSeedKey(SecurityBox securityBox) throws UnsupportedEncodingException{
    if (WEBVIEW_SEEDKEY == null) {
      synchronized (WebViewUtils.class) {
          if (WEBVIEW_SEEDKEY == null) {
            WEBVIEW_SEEDKEY = URLEncoder.encode(securityBox.generateTempSeedKey(WEBVIEW_SEEDKEY_KEY), "utf-8");
          }
      }
    }
    return WEBVIEW_SEEDKEY;
  }
}
