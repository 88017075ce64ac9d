/*
 * Hosts one hybrid web page full-screen. onCreate sets up a pull-to-refresh CloudWebView with the
 * login token, a cache, an error callback and seven JavaScript bridge objects, works out the page
 * address from the launch intent or a deep link, and loads it. After each finished load, the
 * "args" extra is handed to the page's initArguments function. Package-private methods build and
 * show the title-bar menu or the more-dialog and read and write cached entries for other classes
 * in this package. JavaScript runs only while the activity is resumed, and a static flag lets
 * other code ask for one reload on the next resume.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bridge.Cache;
import com.alibaba.cconsole.bridge.Dialog;
import com.alibaba.cconsole.bridge.EventManager;
import com.alibaba.cconsole.bridge.NativeCache;
import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.bridge.Sys;
import com.alibaba.cconsole.cache.bean.BarMenu;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.cconsole.widget.PullToRefreshWebView;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;
import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;
import com.alibaba.wireless.cdk.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonWebviewActivity extends BaseActivity {
    private static final String TAG = CommonWebviewActivity.class
            .getSimpleName();
    private static final String BAR_MENU_KEY = "bar_menu_key";

    protected CloudWebView mCloudWebview;
    private PullToRefreshWebView mPullRefreshWebView;
    Navigator mNavigator;
    private EventManager mEventManager;
    Header mHeader;
    private String title, name;
    private ViewGroup mWebViewParent;
    MoreItemDialog mMoreDialog;
    MoreItemDialog.OnItemClick mOnItemClick = new CommonActionSheetListener(this);
    private static List<String> callbackIdList = new ArrayList<String>();
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so one value is shared by every instance: whichever instance resumes first after it
     * is set reloads its page and clears it for all the others.
     */
    static boolean isWebViewReload = false;

    /**
     * Shortcut that launches without the reload option.
     */
    public static void launch(Activity activity, String uri, String name, String title) {
        launch(activity, uri, name, title, false);
    }

    /**
     * Each value travels as an extra under the key onCreate reads back ("url", "name", "title",
     * "isReload"), so renaming a key here means renaming it there too.
     */
    public static void launch(Activity activity, String uri, String name, String title, boolean isReload) {
        Intent i = new Intent(activity, CommonWebviewActivity.class);
        i.putExtra("url", uri);
        i.putExtra("name", name);
        i.putExtra("title", title);
        i.putExtra("isReload", isReload);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts the visit under this class with the raw url extra appended to "Page", read before
        // any deep-link rewrite below.
        CountReporter.count(getClass(), "Page" + getIntent().getStringExtra("url"));
        setContentView(R.layout.activity_common_webview);

        mNavigator = new Navigator(this);
        mEventManager = new EventManager(this);

        mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.webview_content);
        mCloudWebview = mPullRefreshWebView.getRefreshableView();
        // Turns on the web storage API (localStorage and sessionStorage) for the page; the
        // fragment base class does not do this.
        mCloudWebview.getSettings().setDomStorageEnabled(true);
        mCloudWebview.setHorizontalScrollBarEnabled(false);
        mCloudWebview.setVerticalScrollBarEnabled(false);
        mCloudWebview.setCache(new CommonWebviewCache(CommonWebviewActivity.this));
        // The current user's session id becomes the web view token only when a login row exists;
        // with no login the page loads without one.
        LoginEntiry loginEntiry = LoginDao.query(MainApplication.getmInstance().getCurrentUid());
        if (loginEntiry != null) {
            mCloudWebview.setToken(loginEntiry.sid);
        }
        mCloudWebview.setNativeCallback(new CommonErrorCallback(this));

        // Each object appears to page scripts as a global under the given name, so these strings
        // are part of the contract with the bundled pages and must match what they call.
        mCloudWebview.addJavascriptInterface(new Cache(getApplicationContext()), "sharedPreference");
        mCloudWebview.addJavascriptInterface(new NativeCache(getApplicationContext()), "nativeCache");
        mCloudWebview.addJavascriptInterface(this.mNavigator, "navigationController");

        mCloudWebview.addJavascriptInterface(new Dialog(this),"Dialog");
        mCloudWebview.addJavascriptInterface(this.mEventManager, "eventManager");
        mCloudWebview.addJavascriptInterface(new Sys(this),"SYS");
        mCloudWebview.addJavascriptInterface(new CommonActivityHolder(this), "session");

        // Kept so onDestroy can detach the web view from its parent before destroying it.
        mWebViewParent = (ViewGroup) mCloudWebview.getParent();

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        name = intent.getStringExtra("name");
        boolean isReload = intent.getBooleanExtra("isReload", false);
        // May be null; it is still passed to the page after every load.
        final String args = intent.getStringExtra("args");
        setWebViewClient(args);
        renderHeader();

        mPullRefreshWebView.setOnRefreshListener(new PullRefreshListener(CommonWebviewActivity.this, isReload));

        final Uri uri = getIntent().getData();
        if (uri != null) {
            String str = uri.toString().replace("aliyun://console/", "");
            url = str;
        }
        // a deep link names a bundled or plugin page; a web address is loaded only when the app itself asks for it
        if (!TextUtils.isEmpty(url) && (URLUtil.isAssetUrl(url) || (uri == null && URLUtil.isNetworkUrl(url)) || URLUtil.isFileUrl(url))) {
            mCloudWebview.loadUrl(url);
        } else {
            if (url.contains(FileUtil.getPluginDir(CommonWebviewActivity.this).getPath())) {//plugin file
                url = "file://" + url;
                mCloudWebview.loadUrl(url);
            } else {//asset file
                url = "file:///android_asset/Resources/Plugins/" + url;
                mCloudWebview.loadUrl(url);
            }
        }

        // Tested on the rewritten address, so it matches what was actually loaded.
        if(url.contains("workorder/index")){
            initBus();
        }
        Log.d(TAG, "loader url is:" + url);
        mNavigator.setMenuListener(new CommonNavigatorListener(this));
        mEventManager.setEventManagerListener(new WebviewReloadListener(CommonWebviewActivity.this));
    }

    private void initBus() {
    }

    /**
     * Installed on every launch. Inside the anonymous client, "this" is the WebViewClient, so
     * WebResultCallback receives the client rather than the activity.
     */
    private void setWebViewClient(final String args) {
        mCloudWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can arrive after onDestroy has cleared the field; the null check
                // then skips the script call.
                if (mCloudWebview != null) {
                    // The page's initArguments receives args as its one argument after each
                    // finished load, so reloads and pages reached by links get the same args
                    // again.
                    mCloudWebview.invokeJavascript("initArguments", new Object[] {args}, new WebResultCallback(this));
                }
            }
        });
    }

    /**
     * Stays null until a non-empty menu list has been built; showBarMenu does nothing while it is
     * null.
     */
    private ActionViewImpl barMenu;
    List<BarMenu> menuList = new ArrayList<BarMenu>();
    /**
     * Rebuilds the title-bar menu from a JSON array of BarMenu objects. Item ids are list indices:
     * [{"title":"A"},{"title":"B"}] gives items 0 and 1, matching menuList.get(0) and get(1). An
     * empty json keeps the old menuList and rebuilds from it; an empty list returns early and
     * leaves the earlier barMenu in place.
     */
    final void initBarMenu(final String json, final String callbackId) {
        initBarMenuData(json);

        if (menuList == null || menuList.size() == 0) {
            return;
        }

        barMenu = new ActionViewImpl(this, false, 1, 0, 0, 3);
        barMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_bg));
        for(int i=0; i<menuList.size(); i++) {
            barMenu.addActionItem(new ActionItem(i, menuList.get(i).title));
        }
    }

    /**
     * Replaces menuList only when json is non-empty; Gson maps each array element onto BarMenu by
     * field name.
     */
    private void initBarMenuData(String json) {
        if (!TextUtils.isEmpty(json)) {
            menuList.clear();
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            JsonArray array = null;
            if (element.isJsonArray()) {
                array = element.getAsJsonArray();
            }
            Iterator iterator = array.iterator();
            while (iterator.hasNext()) {
                JsonElement Element = (JsonElement) iterator.next();
                BarMenu entity = gson.fromJson(Element, BarMenu.class);
                menuList.add(entity);
            }
        }
    }

    /**
     * 渲染header
     */
    private void renderHeader() {
        // A title such as "Disk\nHangzhou" shows Disk as the title and Hangzhou as its
        // description, and lines after the second are ignored; with no title, setTitle is never
        // called.
        mHeader = (Header) findViewById(R.id.common_header);
        // 如果有title
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("\n")) {
                String[] arrays = title.split("\n");
                mHeader.setTitle(arrays[0]);
                mHeader.setTitleDesc(arrays[1]);
            } else {
                mHeader.setTitle(title);
            }
        }
        mHeader.setTitleClickListener(new BarMenuClickListener(CommonWebviewActivity.this));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new BackClickListener(CommonWebviewActivity.this));
    }

    /**
     * Sets the item listener afresh on every call and anchors the popup to the header.
     */
    final void showBarMenu() {
        if (barMenu != null) {
            barMenu.setOnActionItemClickListener(new CommonMenuItemClickListener(CommonWebviewActivity.this));
            barMenu.show(mHeader);
        }
    }

    /**
     * Writes through GeneralDao.merge; getCacheData reads entries back through GeneralDao.query.
     */
    final void save(GeneralEntity entity) {
        GeneralDao.merge(entity, true, false);
    }

    /**
     * A miss returns an empty string rather than null.
     */
    final String getCacheData(String key) {
        GeneralEntity entity = GeneralDao.query(key);
        if (entity != null) {
            return entity.moduleData;
        } else {
            return "";
        }
    }

    /**
     * Posting to the main-looper handler lets any thread call this; the runnable builds the dialog
     * on the UI thread later, not before this method returns.
     */
    final void initMoreDialog(String title, String json) {
        mHandler.post(new ShowCommonMoreDialogRunnable(this, title, json));
    }

    @Override
    public void onResume() {
        // JavaScript is enabled here and disabled in onPause, so page scripts run only while the
        // activity is in the foreground; a pending reload request is served once and then cleared.
        mCloudWebview.getSettings().setJavaScriptEnabled(true);
        if (CommonWebviewActivity.isWebViewReload) {
            mCloudWebview.reload();
            CommonWebviewActivity.isWebViewReload = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        mCloudWebview.getSettings().setJavaScriptEnabled(false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and closes the activity only when no
        // history is left.
        if (mCloudWebview.canGoBack()) {
            mCloudWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Stops loading, detaches the view from the parent saved in onCreate, then destroys it.
        // Clearing the field lets the page-finished hook see that the view is gone, and any error
        // is swallowed so super.onDestroy still runs.
        try {
            if (mCloudWebview != null) {
                mCloudWebview.stopLoading();
                mWebViewParent.removeView(mCloudWebview);
                mCloudWebview.destroy();
                mCloudWebview = null;
            }
        } catch (Throwable t) {
            // ignore
        }
        super.onDestroy();
    }
}
