/*
 * Shows one web page in a plain WebView under a titled header. The "url" extra is loaded as given,
 * and only the SYS bridge is exposed to the page. JavaScript is on while the activity is resumed
 * and off while it is paused, and the view is detached and destroyed along with the activity.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bridge.Sys;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;

public class FeedbackActivity extends BaseActivity {
    protected WebView mWebview;
    private Header mHeader;
    private String title;
    private ViewGroup mWebViewParent;

    /**
     * Passes the address and title as the "url" and "title" extras that onCreate reads.
     */
    public static void launch(Activity activity, String uri, String title) {
        Intent i = new Intent(activity, FeedbackActivity.class);
        i.putExtra("url", uri);
        i.putExtra("title", title);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_webview);

        mWebview = (WebView) findViewById(R.id.webview_content);

        // Turned on here so the first load can run scripts; onResume sets it again and onPause
        // turns it off.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new Sys(this),"SYS");

        mWebViewParent = (ViewGroup) mWebview.getParent();

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        renderHeader();
        // The url is neither checked nor rewritten, so it must already carry a scheme.
        mWebview.loadUrl(url);

    }

    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle(title);
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new FeedbackCloseListener(this));
    }

    @Override
    public void onResume() {
        mWebview.getSettings().setJavaScriptEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        mWebview.getSettings().setJavaScriptEnabled(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the view from the parent saved in onCreate before destroying it; failures are
        // ignored so super.onDestroy still runs.
        try {
            if (mWebview != null) {
                mWebview.stopLoading();
                mWebViewParent.removeView(mWebview);
                mWebview.destroy();
                mWebview = null;
            }
        } catch (Throwable t) {
            // ignore
        }

        super.onDestroy();
    }
}
