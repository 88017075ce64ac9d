/*
 * A WebChromeClient that wraps a delegate, src. Every callback except onJsPrompt goes to src, or
 * to the base WebChromeClient when src is null. onJsPrompt handles bridge traffic itself when
 * WebViewUtils.isSafe() is false, the view is a SafeWebView and defaultValue starts with
 * "__js_bridge". "__js_bridge_define" returns the bridge definitions, and "__js_bridge:<id>"
 * parses the message as JSON and dispatches it through WebViewUtils.send. SafeWebView creates one
 * wrapper per view and changes the delegate with setWebChromeClient.
 */
package com.alibaba.cchannel.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class WebChromeClientWrapper extends WebChromeClient {

    /**
     * The client that receives forwarded callbacks; null means the base WebChromeClient behaviour
     * is used.
     */
    protected WebChromeClient src;
    private static final String TAG = "WebChromeClientWrapper";


    public WebChromeClientWrapper() {

    }

    public WebChromeClientWrapper(WebChromeClient src) {
        this();
        this.src = src;
    }

    /**
     * Static, so all wrapper instances share one map; 3 is only its initial capacity.
     */
    private static Map<String,String> loadJsFiles;

    static {
        loadJsFiles = new ConcurrentHashMap<String, String>(3);

    }

    /**
     * Prefix of every bridge prompt, 11 characters long; a call has the form
     * "__js_bridge:<callbackId>".
     */
    private static final String JS_BRIDGE_PREFIX = "__js_bridge";

    /**
     * The exact defaultValue that asks for the bridge definitions instead of a call.
     */
    private static final String JS_BRIDGE_DEFINE_PREFIX = "__js_bridge_define";




    public boolean addLoadJsFiles(WebView webView, String key){
         InputStream inStream = null;
        try {
            loadJsFiles.containsKey(key);


            return true;
        } catch (Exception e) {
            Log.e(TAG, "fail to load file:" + key);
        }finally {
            if(inStream != null){
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public WebChromeClient getWebChromeClient(){
        return src;
    }

    /**
     * Passing null makes every forwarded callback fall back to the base class again.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient){
        src = webChromeClient;
    }

    /**
     * 处理页面中js通过 prompt 发起的bridge调用
     * @param view
     * @param url
     * @param message
     * @param defaultValue
     * @param result
     * @return
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // All bridge comm from the js of the web site inside this web view are handled here
        boolean isInvoked = true;

        if(Log.isLoggable(TAG,Log.INFO)){
            Log.i(TAG,new StringBuilder().append("view:").append(view)
                    .append(",url:").append(url)
                    .append(",message:").append(message)
                    .append(",defaultValue:").append(defaultValue)
                    .append(",result:").append(result).toString());
        }


        // Example: defaultValue "__js_bridge:7" passes the prefix test, fails the equals test and
        // gets "7" as the callback id. The equals test comes first because "__js_bridge_define"
        // also starts with the prefix. Any other value with the prefix is only logged, and the
        // method still returns true.
        if(!WebViewUtils.isSafe() && defaultValue != null && view instanceof SafeWebView && defaultValue.startsWith(JS_BRIDGE_PREFIX )){//better performance
            SafeWebView safeWebView = (SafeWebView)view;
            if(defaultValue.equals(JS_BRIDGE_DEFINE_PREFIX)){//获取defines
                // confirm hands the text back to page script as the return value of prompt().
                result.confirm(safeWebView.getBridgeDefines());
            }else if(defaultValue.startsWith(JS_BRIDGE_PREFIX+":")){
                isInvoked = invokeBridge(message, result, safeWebView, defaultValue.substring(JS_BRIDGE_PREFIX.length() + 1));
            }else{
                Log.e(TAG,"the defaultValue:"+defaultValue+" is ERROR!");
            }

        }else {
            // Ordinary prompts, and every prompt when isSafe() is true, go to the delegate or to
            // the base class.
            if (src == null) {
                isInvoked = super.onJsPrompt(view, url, message, defaultValue, result);
            } else {
                isInvoked = src.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        return isInvoked;
    }

    /**
     * The message must be a JSON object such as {"obj":"Foo","method":"bar","args":"[1]"}; a
     * missing key or bad JSON throws JSONException. result is confirmed exactly once on both
     * paths, and the method always returns true.
     */
    private boolean invokeBridge(String message, JsPromptResult result, SafeWebView safeWebView,String jsCallbackId){
        boolean isInvoked = false;
        String resultText;
        try {
            JSONObject json = new JSONObject(message);
            String objName = json.getString("obj");
            String methodName  = json.getString("method");
            String args = json.getString("args");
            if(Log.isLoggable(TAG,Log.INFO)){
                Log.i(TAG,"obj:"+objName+",method:"+methodName+",args:"+args);
            }
            // The callback id goes along so WebViewUtils.send can answer the page later as well as
            // return text now.
            resultText = WebViewUtils.send(safeWebView,objName,methodName,args,jsCallbackId);

        }catch (JSONException ex){
            Log.e(TAG, "fail to parse json message:"+message);
            // On a parse error the prompt still gets an answer, built by buildError, and
            // loadErrorJavascript is also called with the same callback id.
            resultText = WebViewUtils.buildError(ex);
            WebViewUtils.loadErrorJavascript(ex,jsCallbackId,safeWebView);
        }
        result.confirm(resultText);
        isInvoked = true;
        return isInvoked;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (src == null) {
            super.onReceivedIcon(view, icon);
        } else {
            src.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        if (src == null) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            src.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (src == null) {
            super.onShowCustomView(view, callback);
        } else {
            src.onShowCustomView(view, callback);
        }

    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onShowCustomView(View view, int requestedOrientation,
                                 CustomViewCallback callback) {
        if (src == null) {
            super.onShowCustomView(view, requestedOrientation, callback);
        } else {
            src.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (src == null) {
            super.onHideCustomView();
        } else {
            src.onHideCustomView();
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean userGesture, Message resultMsg) {
        // The delegate's boolean decides whether the new-window request is taken over, so the
        // wrapper adds no policy of its own.
        return (src == null) ? super.onCreateWindow(view, isDialog,
                userGesture, resultMsg) : src.onCreateWindow(view, isDialog,
                userGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (src == null) {
            super.onRequestFocus(view);
        } else {
            src.onRequestFocus(view);
        }

    }

    @Override
    public void onCloseWindow(WebView window) {
        if (src == null) {
            super.onCloseWindow(window);
        } else {
            src.onCloseWindow(window);
        }

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // The base class returns false here, which leaves the WebView to show its default dialog.
        return (src == null) ? super.onJsAlert(view, url, message, result)
                : src.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return (src == null) ? super.onJsConfirm(view, url, message, result)
                : src.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (src == null) {
            super.onReceivedTitle(view, title);
        } else {
            src.onReceivedTitle(view, title);
        }
    }

    /**
     * Set to true by tryInject and never reset.
     */
    private boolean injected;

    /**
     * Logs every progress value before forwarding it.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if(Log.isLoggable(TAG,Log.INFO)){
            Log.i(TAG,"onProgressChanged,newProgress:"+newProgress);
        }

        if (src == null) {
            super.onProgressChanged(view, newProgress);
        } else {
            src.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Reached from page script through SafeWebView's JS_CALLBACK_BRIDGE.tryInject. newProgress is
     * only logged.
     */
    public void tryInject(int newProgress){
        if(Log.isLoggable(TAG,Log.INFO)){
            Log.i(TAG,"finishInject on newProgress:"+newProgress);
        }
        this.injected = true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "onJsBeforeUnload");
        }
        return (src == null) ? super.onJsBeforeUnload(view, url, message,
                result) : src.onJsBeforeUnload(view, url, message, result);
    }

    @Deprecated
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                        long currentQuota, long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // These deprecated callbacks are still forwarded so a delegate that overrides them keeps
        // receiving them.
        if (src == null) {
            super.onExceededDatabaseQuota(url, databaseIdentifier,
                    currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        } else {
            src.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota,
                    estimatedSize, totalUsedQuota, quotaUpdater);
        }
    }

    @Deprecated
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         WebStorage.QuotaUpdater quotaUpdater) {
        if (src == null) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            src.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        if (src == null) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            src.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (src == null) {
            super.onGeolocationPermissionsHidePrompt();
        } else {
            src.onGeolocationPermissionsHidePrompt();
        }
    }

    @Deprecated
    @Override
    public boolean onJsTimeout() {
        return (src == null) ? super.onJsTimeout() : src.onJsTimeout();
    }

    /**
     * Both console overloads are forwarded separately, so a delegate overriding either one sees
     * its calls.
     */
    @Deprecated
    @Override
    public void onConsoleMessage(String message, final int lineNumber,
                                 String sourceID) {
        if (src == null) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            src.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return (src == null) ? super.onConsoleMessage(consoleMessage) : src
                .onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return (src == null) ? super.getDefaultVideoPoster() : src
                .getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return (src == null) ? super.getVideoLoadingProgressView() : src
                .getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(android.webkit.ValueCallback<String[]> callback) {
        if (src == null) {
            super.getVisitedHistory(callback);
        } else {
            src.getVisitedHistory(callback);
        }
    }
}
