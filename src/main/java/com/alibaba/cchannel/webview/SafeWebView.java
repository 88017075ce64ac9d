/*
 * A WebView that keeps a registry of the Java objects it exposes to page JavaScript and can run
 * JavaScript whose result comes back through a callback. init turns on JavaScript, registers a
 * SyncBridge and a callback bridge, and installs a WebChromeClientWrapper that keeps handling
 * prompts while forwarding everything else to the client the app sets. Every
 * addJavascriptInterface call passes through the override, so each object is also stored in
 * bridges, which getBridgeDefines turns into a JSON-like list for the page. Once any load method
 * has run, new registrations are also pushed to the page as an injectBridge script.
 * invokeJavascript files each callback under a new id, and the page reports back through
 * onCallback.
 */
package com.alibaba.cchannel.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SafeWebView extends WebView {
    /**
     * Stays false until one of the load overrides runs, so every registration made in init only
     * goes into bridges and sends no script.
     */
    private boolean isLoad;
    private static final String TAG = "SafeWebView";
    public static final String BRIDGE_NAME = "JSBridge";
    public static final String HIGH_VERSION_BRIDGE = "__HIGH_VERSION_BRIDGE__";
    public static final String JS_CALLBACK_BRIDGE = "JS_CALLBACK_BRIDGE";

    /**
     * Callbacks still waiting for a result, keyed by the id sent to the page. onCallback removes
     * each entry when it fires, so a result is delivered at most once. The map is concurrent
     * because JavascriptInterface methods run on a background thread, not the UI thread.
     */
    final Map<Integer,ValueCallback<String>> valueCallbacks = new ConcurrentHashMap<Integer, ValueCallback<String>>();
    /**
     * Starts at 0 and is read with incrementAndGet, so the first id sent to the page is 1.
     */
    private final AtomicInteger counter = new AtomicInteger();



    /**
     * Built in init and installed as the real chrome client; setWebChromeClient only changes the
     * client this wrapper forwards to.
     */
    WebChromeClientWrapper webChromeClientWrapper;

    public SafeWebView(Context context) {
        super(context);
        init();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * web 应用注入的bridge对象，影响到 getDefines函数的生成
     */
    private Map<String,Object> bridges = new ConcurrentHashMap<String, Object>();

    /**
     * Returns the live map rather than a copy, so changes a caller makes show up in the next
     * getBridgeDefines.
     */
    public Map<String,Object> getBridges(){
        return  bridges;
    }
    private void init() {
        WebSettings webSettings = super.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //注入SyncBridge
        addJavascriptInterface(new SyncBridge(),BRIDGE_NAME);

        webChromeClientWrapper = new WebChromeClientWrapper();

        // This calls super because the overridden setWebChromeClient would store the wrapper as
        // its own delegate and never install it on the WebView.
        super.setWebChromeClient(webChromeClientWrapper);

        //注入一个安全的bridge
        addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void onCallback(int id,boolean flag,String result){
                    // The entry is removed first, so an id that is repeated or was never
                    // registered finds nothing and is ignored. This includes calls made without a
                    // callback.
                    ValueCallback<String> callback = valueCallbacks.remove(id);
                    if(callback !=null){
                        if(flag){
                            callback.onReceiveValue(result);
                        }else{
                            // The error text is the JSON.stringify(e) built by the
                            // invokeJavascript scripts.
                            callback.onReceiveException(new IllegalStateException(result));
                        }
                    }
                }

                @JavascriptInterface
                public void tryInject(int time,JsCallback callback){
                    if(webChromeClientWrapper != null){
                        // Only the time value reaches the wrapper, which records that injection
                        // finished.
                        webChromeClientWrapper.tryInject(time);
                    }
                }
             }, JS_CALLBACK_BRIDGE);

        if (!WebViewUtils.isSafe()) {
            // Covers SDK levels 11 to 16 inclusive; removeJavascriptInterface only exists from
            // level 11 on.
            if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
                fixWebView();
            }

        } else {

            // This calls super so the object is not put in bridges and therefore never shows up in
            // getBridgeDefines.
            super.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public String getDefines() {//避免通过反射生成而产生的安全性问题,支持通过注解生成
                    return getBridgeDefines();
                }

                @JavascriptInterface
                public String send(String objName, String methodName, String argsJson,String callbackId) {
                    return WebViewUtils.send(SafeWebView.this,objName, methodName, argsJson,callbackId);
                }
             }, HIGH_VERSION_BRIDGE);

        }

    }

    /**
     * Android 安全性漏洞：移除系统自带的 searchBoxJavaBridge_
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fixWebView() {
        removeJavascriptInterface("searchBoxJavaBridge_");
    }


    /**
     * 生成一个json字符串，用于在js中重现bridge
     * 多线程环境其实应该同步，否则可能导致数据不一致
     */
    public String getBridgeDefines() {
        // Example: bridges holding "JSBridge" and "JS_CALLBACK_BRIDGE" give
        // {"JSBridge":[...],"JS_CALLBACK_BRIDGE":[...]}, and an empty map gives "{}". The entries
        // follow ConcurrentHashMap iteration order, not the order of registration.
        Map<String, Object> bridges = getBridges();
        StringBuilder bridgeDefines = new StringBuilder("{");
        if (bridges != null && !bridges.isEmpty()) {
            for (Map.Entry<String, Object> entry : bridges.entrySet()) {
                bridgeDefines.append("\"" + entry.getKey() + "\":").append("[");
                //生成bridge的函数定义的列表
                Object objBridge = entry.getValue();
                // The bracketed method list is written into the same builder by
                // WebViewUtils.drawMethods.
                WebViewUtils.drawMethods(objBridge,bridgeDefines);
                bridgeDefines.append("],");
            }
            // Drops the comma that follows the last "]".
            bridgeDefines.deleteCharAt(bridgeDefines.length() - 1);
        }
        bridgeDefines.append("}");
        if (Log.isLoggable(TAG,Log.INFO)) {
            Log.i(TAG, "all bridgeDefines:" + bridgeDefines);
        }
        return bridgeDefines.toString();
    }

    @TargetApi(11)
    @Override
    public void removeJavascriptInterface(String name) {
        // Keeps the registry in step with the objects the WebView still exposes.
        bridges.remove(name);
        super.removeJavascriptInterface(name);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // A second object under the same name replaces the first in the registry.
        bridges.put(name,object);

        if(!isLoad){
            return;
        }
        // Example: the name Foo gives javascript:try{
        // injectBridge("__HIGH_VERSION_BRIDGE__","Foo",[...]);}catch(e){}. The try/catch keeps a
        // page that has no injectBridge from throwing.
        StringBuilder builder = new StringBuilder("javascript:try{ ")
                .append("injectBridge(\"").append(HIGH_VERSION_BRIDGE)
                .append("\",\"").append(WebViewUtils.javaScriptEscape(name))
                .append("\",[");

            WebViewUtils.drawMethods(object,builder);
        builder.append("]);");
        builder.append("}catch(e){}");
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "addJavascriptInterface :"+builder);
        }
        final StringBuilder finalBuilder = builder;
        // Posting runs loadUrl on the view's UI thread after the current message.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(finalBuilder.toString());
            }
        });
    }


    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // The wrapper stays installed, so bridge prompts are still intercepted while other
        // callbacks go to webChromeClient.
        webChromeClientWrapper.setWebChromeClient(webChromeClient);
    }

    /**
     * 该函数执行完毕，不会返回任何东西，js 调用结果会通过 callback 返回
     *
     * @param jsCode
     * @param callback
     */
    public void invokeJavascript(String jsCode, ValueCallback<String> callback) {
            // An id is used up even without a callback; onCallback then finds no entry and the
            // result is dropped.
            Integer id = counter.incrementAndGet();
            if(callback !=null){
                valueCallbacks.put(id,callback);
            }

               // jsCode becomes the body of a function, so it must use return to produce a value.
               // With id 3 and "return 1+1", the page calls onCallback(3,true,...) with that
               // value; a thrown error calls onCallback(3,false,...) with the stringified error.
               jsCode = "javascript: try{JS_CALLBACK_BRIDGE.onCallback("
                        + id + ",true,(function(){ "
                        + jsCode
                        + "})() );"
                        + "}catch(e){JS_CALLBACK_BRIDGE.onCallback("+id+",false,JSON.stringify(e));}";

               if(Log.isLoggable(TAG,Log.INFO)){
                   Log.i(TAG,"invokeJavascript:"+jsCode+" by callback:"+callback);
               }
            // Calling super.loadUrl skips the override, so running a script does not set isLoad.
            super.loadUrl(jsCode);

    }

    /**
     * 专用来进行js函数调用
     *
     * @param name
     *            函数名
     * @param args
     *            实参集合
     * @param callback
     *            结果回调
     */
    public void invokeJavascript(String name, Object[] args,ValueCallback<String> callback) {

        StringBuilder sb = new StringBuilder();
        // Each argument is converted by WebViewUtils.toJson and joined with commas; null or empty
        // args give an empty argument list.
        if(args != null && args.length>0){
            for(int i=0;i<args.length;i++){
                sb.append(WebViewUtils.toJson(args[i]));
                if(i != args.length-1){
                    sb.append(',');
                }
            }
        }
        Integer id = counter.incrementAndGet();
        if(callback != null){
            valueCallbacks.put(id,callback);
        }

        // Example: the name foo calls window["JSBridge"]["__name:foo"](...) and sends its return
        // value to onCallback under this id.
        String jsCode = "javascript: try{ JS_CALLBACK_BRIDGE.onCallback("
                        + id
                        + ",true, window[\"JSBridge\"][\"__name:"
                        + name
                        + "\"]("
                        + sb.toString()
                        + ") );"
                        + "}catch(e){JS_CALLBACK_BRIDGE.onCallback("+id+",false,JSON.stringify(e));}";

            if(Log.isLoggable(TAG,Log.INFO)){
                Log.i(TAG,"invokeJavascript:"+jsCode+" by callback:"+callback);
            }
            super.loadUrl(jsCode);

    }

    @Override
    public void loadUrl(String url,
                        Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // This and each other load variant set isLoad after the page load starts, so later
        // addJavascriptInterface calls inject scripts.
        isLoad = true;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        isLoad = true;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(url, postData);
        isLoad = true;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        isLoad = true;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        isLoad = true;
    }

    public boolean addLoadJsFiles(String path){
        // Passes this view along so the wrapper can act on it.
        return webChromeClientWrapper.addLoadJsFiles(this,path);
    }
}
