package com.ali.user.mobile.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Stand-in for the login SDK's web register screen: opens the page of the extra "UrlKey".
 */
public class AliUserRegisterWebview_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getExtras().getString("UrlKey"));
    }
}
