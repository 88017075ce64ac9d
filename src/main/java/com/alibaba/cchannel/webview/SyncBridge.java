/*
 * Exposes a small synchronous API to page JavaScript under the name JSBridge. version reports the
 * SDK level both through the callback and as its return value, and supportNetworkReflect returns
 * what WebViewUtils reports.
 */
package com.alibaba.cchannel.webview;

import android.os.Build;
import android.webkit.JavascriptInterface;

/**
 * webView 中的 同步bridge
 */
public class SyncBridge {
    @JavascriptInterface
    public Object syncCall(String bridgeName, String methodName, String argsStr)
            throws Exception {

        // Always throws, so no call that reaches this Java method gets a value back.
        throw new IllegalAccessException("never to here!");
    }

    /**
     * 获取bridge实现的版本
     *
     * @return "Android " 加上系统 SDK 版本号
     */
    @JavascriptInterface
    public String version(JsCallback callback) {
        // Example: SDK level 19 gives "Android 19".
        String version = "Android " + Build.VERSION.SDK_INT;
        callback.success(version);
        return version;
    }

    /**
     * 支持反射调用
     */
    @JavascriptInterface
    public boolean supportNetworkReflect(JsCallback callback){
        return WebViewUtils.supportNetworkReflect();
    }

}
