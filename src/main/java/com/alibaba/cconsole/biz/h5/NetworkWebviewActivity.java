/*
 * Full-screen CloudWebView host. launch packs url, name, title and a reload flag into an intent.
 * onCreate sets up the web view, its token and cache, exposes the JavaScript bridge objects,
 * resolves the URL to a network, file or asset address and loads it. It then attaches the
 * navigator and event listeners that handle menu and reload requests coming from the page.
 * JavaScript is turned on in onResume and off in onPause. The static isWebViewReload flag triggers
 * one reload on the next resume, and onDestroy detaches and destroys the web view.
 */
package com.alibaba.cconsole.biz.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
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
import com.alibaba.cchannel.webview.ValueCallback;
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
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;
import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;
import com.alibaba.wireless.cdk.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkWebviewActivity extends BaseActivity {
    private static final String BAR_MENU_KEY = "bar_menu_key";
    protected CloudWebView mCloudWebview;

    private ViewGroup mWebViewParent;

    private static List<String> callbackIdList = new ArrayList<String>();

    private Navigator mNavigator;
    private EventManager mEventManager;
    /**
     * Static, so a value set by any code applies to whichever instance resumes next; onResume
     * clears it after one reload.
     */
    static boolean isWebViewReload = false;

    Header mHeader;
    private String title;
    private String name;

    MoreItemDialog mMoreDialog;
    private ActionViewImpl barMenu;

    public static void launch(Activity activity, String url, String name, String title) {
        launch(activity, url, name, title, false);
    }

    /**
     * These launch helpers put no "args" extra, so for such intents onCreate passes null to the
     * page's initArguments.
     */
    public static void launch(Activity activity, String url, String name, String title, boolean isReload) {
        Intent intent = new Intent(activity, NetworkWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("title", title);
        intent.putExtra("isReload", isReload);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_webview);
        mNavigator = new Navigator(this);
        mEventManager = new EventManager(this);
        mCloudWebview = (CloudWebView) findViewById(R.id.webview_content);
        mCloudWebview.getSettings().setDomStorageEnabled(true);
        mCloudWebview.setHorizontalScrollBarEnabled(false);
        mCloudWebview.setVerticalScrollBarEnabled(false);

        // Remote debugging of page content is turned on only for debuggable builds on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CloudWebView.setWebContentsDebuggingEnabled(true);
        }

        mCloudWebview.setCache(new NetworkWebCacheAdapter(this));
        // With a login record for the current user, its sid becomes the web view token; without
        // one the page loads with no token.
        LoginEntiry loginEntiry = LoginDao.query(MainApplication.getmInstance().getCurrentUid());
        if (loginEntiry != null) {
            mCloudWebview.setToken(loginEntiry.sid);
        }
        mCloudWebview.setNativeCallback(new NetworkErrorCallback2(this));
        // Each object becomes a JavaScript global under the given name, so pages depend on these
        // exact strings.
        mCloudWebview.addJavascriptInterface(new Cache(this.getApplicationContext()), "sharedPreference");
        mCloudWebview.addJavascriptInterface(new NativeCache(this.getApplicationContext()), "nativeCache");
        mCloudWebview.addJavascriptInterface(mNavigator, "navigationController");
        mCloudWebview.addJavascriptInterface(new Dialog(this), "Dialog");
        mCloudWebview.addJavascriptInterface(mEventManager, "eventManager");
        mCloudWebview.addJavascriptInterface(new Sys(this), "SYS");
        mCloudWebview.addJavascriptInterface(new NetworkActivityHolder(this), "session");

        // The parent is kept so onDestroy can detach the view before destroying it.
        mWebViewParent = (ViewGroup) mCloudWebview.getParent();

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        name = intent.getStringExtra("name");
        intent.getBooleanExtra("isReload", false);
        String args = intent.getStringExtra("args");
        // The client is installed before any loadUrl, so the first page's onPageFinished already
        // sends args.
        setWebViewClient(args);

        renderHeader();

        // A deep-link URI overrides the url extra; removing the fixed scheme prefix turns prefix +
        // "a/b.html" into "a/b.html".
        Uri urlFromScheme = getIntent().getData();
        if (urlFromScheme != null) {
            url = urlFromScheme.toString().replace("aliyun://console/", "");
        }

        if (url == null) {
            url = "";
        }
        // Asset, http(s) and file URLs load as given; anything else is treated as a path.
        if (!TextUtils.isEmpty(url) && (URLUtil.isAssetUrl(url) || URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url))) {
            mCloudWebview.loadUrl(url);
        } else {
            File dir = FileUtil.getPluginDir(this);
            if (url.contains(dir.getPath())) {//加载地一份resource
                url = "file://" + url;
                mCloudWebview.loadUrl(url);
            } else {//加载android assets目录下的resource
                url = "file:///android_asset/Resources/Plugins/" + url;
                mCloudWebview.loadUrl(url);
            }
        }
        // The check runs on the resolved URL, after any prefix was added.
        if (url.contains("workorder/index")) {
            initBus();
        }

        Log.d(TAG, "loader url is:" + url);
        // These listeners are set only after loading starts, so page calls that arrive earlier
        // find no listener.
        mNavigator.setMenuListener(new NetworkNavigatorListener(this));
        mEventManager.setEventManagerListener(new NetworkReloadEventListener(this));
    }

    /**
     * Initialized with the instance, before onCreate, so it exists by the time any dialog is
     * built.
     */
    MoreItemDialog.OnItemClick mOnItemClick = new NetworkActionSheetListener(this);

    private void setWebViewClient(final String args) {
        mCloudWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onDestroy sets the field to null, so a late callback skips the call.
                if (mCloudWebview != null) {
                    mCloudWebview.invokeJavascript("initArguments", new Object[]{args}, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                        }

                        @Override
                        public void onReceiveException(Exception e) {
                        }
                    });
                }
            }
        });
    }

    private void initBus() {

    }

    /**
     * Only title is parsed as the menu JSON, and item is not used. The popup is built once: a
     * later call with barMenu already set only appends parsed entries to menuList.
     */
    final void initBarMenu(String title, String item) {
        initBarMenuData(title);
        if (menuList == null || menuList.size() == 0 || barMenu != null) {
            return;
        }
        barMenu = new ActionViewImpl(this, false, 1, 0, 0, 3);
        barMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_bg));

        // Each ActionItem id equals its index in menuList, so a click can be mapped back to its
        // BarMenu by position.
        for (int i = 0; i < menuList.size(); i++) {
            barMenu.addActionItem(new ActionItem(i, menuList.get(i).title));
        }
    }

    List<BarMenu> menuList = new ArrayList<BarMenu>();

    /**
     * Gson maps each array element onto a BarMenu; [{"title":"Refresh"}] appends one entry whose
     * title is "Refresh".
     */
    private void initBarMenuData(final String str) {
        if (!TextUtils.isEmpty(str)) {
            Gson mGson = new Gson();
            JsonParser mParser = new JsonParser();
            JsonElement mJson = mParser.parse(str);
            JsonArray jsonArray = null;
            if (mJson.isJsonArray()) {
                jsonArray = mJson.getAsJsonArray();
            }
            Iterator iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement json = (JsonElement) iterator.next();
                BarMenu item = mGson.fromJson(json, BarMenu.class);
                menuList.add(item);
            }
        }
    }

    private void renderHeader() {
        mHeader = (Header) findViewById(R.id.common_header);
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("\n")) {
                // With limit -1 the split keeps trailing empties, so "Name\nDesc" sets title
                // "Name" and subtitle "Desc", "Name\n" gives an empty subtitle, and text after a
                // second newline is dropped.
                String str[] = title.split("\n", -1);
                mHeader.setTitle(str[0]);
                mHeader.setTitleDesc(str[1]);
            } else {
                mHeader.setTitle(title);
            }
        }
        // Tapping the title shows the bar menu; the left and close buttons get their own
        // listeners.
        mHeader.setTitleClickListener(new BarMenuButtonClickListener(this));
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new BackButtonClickListener(this));
        mHeader.showClose();
        mHeader.setCloseButtonOnClickListener(new CloseButtonClickListener(this));
    }

    /**
     * Does nothing until initBarMenu has built the popup; the click listener is set again before
     * each show, and the header is the anchor.
     */
    final void showBarMenu() {
        if (barMenu != null) {
            barMenu.setOnActionItemClickListener(new NetworkMenuItemClickListener(this));
            barMenu.show(mHeader);
        }
    }

    final void save(GeneralEntity entity) {
        GeneralDao.merge(entity, true, false);
    }

    /**
     * The lookup uses only moduleId, not the uid stored with the entry, and returns "" rather than
     * null when nothing is found.
     */
    final String getCacheData(String moduleId) {
        String result = "";
        GeneralEntity entity = GeneralDao.query(moduleId);
        if (entity != null) {
            result = entity.moduleData;
        }
        return result;
    }

    @Override
    public void onResume() {
        // JavaScript is re-enabled before the optional reload so the reloaded page can run
        // scripts.
        mCloudWebview.getSettings().setJavaScriptEnabled(true);
        if (isWebViewReload) {
            mCloudWebview.reload();
            // Cleared right after reloading, so one request causes exactly one reload.
            isWebViewReload = false;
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
        // Back steps through the page history first and leaves the activity only when the history
        // is empty.
        if (mCloudWebview.canGoBack()) {
            mCloudWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Stop, detach and then destroy; the try block lets super.onDestroy run even if teardown
        // throws.
        try {
            if (mCloudWebview != null) {
                this.mCloudWebview.stopLoading();
                mWebViewParent.removeView(mCloudWebview);
                mCloudWebview.destroy();
                mCloudWebview = null;
            }
        } catch (Throwable ex) {
            Log.w(TAG, ex);
        }
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so work posted from JavaScript bridge threads runs on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    final void initMoreDialog(String title, String str) {
        // The dialog work is deferred to the main thread rather than run on the caller's thread.
        mHandler.post(new ShowNetworkMoreDialogRunnable(this, title, str));
    }

    private static final String TAG = NetworkWebviewActivity.class.getSimpleName();
}
