/*
 * A pull-to-refresh wrapper whose refreshable child is a CloudWebView that the base class gets
 * through createRefreshableView. The base class then asks the two isReady methods whether a pull
 * may start at the top or at the end.
 */
package com.alibaba.cconsole.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshBase;

/**
 * H5页面用的下拉刷新CloudWebView：页面在顶部时下拉刷新，滚到内容底部时上拉加载更多。
 */
public class PullToRefreshWebView extends PullToRefreshBase<CloudWebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    @Override
    protected CloudWebView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout attributes are passed on, so settings from the XML also reach the inner web
        // view.
        CloudWebView webView = new CloudWebView(context, attrs);
        // 不能与本布局同id，否则findViewById找到的是WebView
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        CloudWebView webView = getRefreshableView();
        // The content height is multiplied by the scale to bring it into the same units as the
        // scroll offset and the view height. For example, 1000 at scale 2.0 and a view height of
        // 800 means ready once scrollY reaches 1200.
        float contentHeight = webView.getContentHeight() * webView.getScale();
        return webView.getScrollY() >= Math.floor(contentHeight) - webView.getHeight();
    }
}
