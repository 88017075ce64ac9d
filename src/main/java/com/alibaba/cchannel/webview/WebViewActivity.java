/*
 * An activity that fills the screen with one CloudWebView and loads the URL given in the launching
 * intent's "url" extra.
 */
package com.alibaba.cchannel.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        LinearLayout linearLayout = new LinearLayout(this);
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);

        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // to loadUrl.
        String url = intent.getStringExtra("url");
        CloudWebView cloudWebView = new CloudWebView(this);
        cloudWebView.loadUrl(url);
        // MATCH_PARENT in both directions makes the web view take up the whole layout.
        linearLayout.addView(cloudWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(linearLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
