/*
 * Gives web-page fragments a shared setup. Once the host activity exists, it finds the
 * pull-to-refresh CloudWebView in mView, attaches the login token, cache, error callback and four
 * JavaScript bridges, and reads two extras from the host activity's intent. "args" is passed to
 * the page's initArguments after each load, and "json" is parsed into jsonArray, from which
 * subclasses pick the address to load. Package-private methods build the more-dialog and an icon
 * menu from JSON and read and write cached entries.
 */
package com.alibaba.cconsole.biz.h5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bridge.Cache;
import com.alibaba.cconsole.bridge.Dialog;
import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.cache.bean.BarMenu;
import com.alibaba.cconsole.cache.bean.GeneralEntity;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.widget.PullToRefreshWebView;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;
import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;
import com.alibaba.wireless.cdk.utils.ResourceLocator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * fragment base class
 *
 */

public abstract class H5FragmentBase extends FragmentBase {

    protected CloudWebView mCloudWebview;
    private PullToRefreshWebView mPullRefreshWebView;
    Navigator mNavigator;
    /**
     * Starts as an empty array so subclasses can check size() even when no "json" extra was given.
     */
    protected JsonArray jsonArray = new JsonArray();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on onAttach having set mActivity and onCreateView having set mView; subclasses
        // call super first and only then use mCloudWebview and jsonArray.
        super.onActivityCreated(savedInstanceState);
        mNavigator = new Navigator(mActivity);
        mPullRefreshWebView = (PullToRefreshWebView) mView.findViewById(R.id.webview_content);
        mCloudWebview = mPullRefreshWebView.getRefreshableView();
        mCloudWebview.setHorizontalScrollBarEnabled(false);
        mCloudWebview.setVerticalScrollBarEnabled(false);
        mCloudWebview.setCache(new H5FragmentCache(H5FragmentBase.this));
        // The session id is set as the token only when the current user has a login row.
        LoginEntiry loginEntiry = LoginDao.query(MainApplication.getmInstance().getCurrentUid());
        if (loginEntiry != null) {
            mCloudWebview.setToken(loginEntiry.sid);
        }
        mCloudWebview.setNativeCallback(new NetworkErrorCallback(this));

        // Bridge names are the globals that page scripts call, so they must match the bundled
        // pages.
        mCloudWebview.addJavascriptInterface(new Cache(mActivity), "sharedPreference");
        mCloudWebview.addJavascriptInterface(this.mNavigator, "navigationController");
        mCloudWebview.addJavascriptInterface(new Dialog(mActivity),"Dialog");
        mCloudWebview.addJavascriptInterface(new FragmentHolder(this), "session");

        mPullRefreshWebView.setOnRefreshListener(new WebRefreshListener(H5FragmentBase.this));
        mNavigator.setMenuListener(new NavigatorMenuListener(H5FragmentBase.this));

        // Extras come from the host activity's intent, so every fragment in the same activity
        // receives the same args and json.
        Intent intent = mActivity.getIntent();
        String script = intent.getStringExtra("args");
        // Without args, no page-finished hook is installed here and initArguments is never called.
        if (!TextUtils.isEmpty(script)) {
            setWebViewClient(script);
        }
        String json = intent.getStringExtra("json");
        // The extra must be a top-level JSON array, because Gson's getAsJsonArray throws for
        // anything else. Example: [{"url":"home.html"},{"url":"detail.html"}] gives entry 0 to
        // HomeFragment and entry 1 to DetailFragment.
        if (!TextUtils.isEmpty(json)) {
            jsonArray = new JsonParser().parse(json).getAsJsonArray();
        }
    }

    private void setWebViewClient(final String args) {
        mCloudWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every finished load, args becomes the one argument of the page's
                // initArguments; "this" here is the WebViewClient handed to EmptyValueCallback.
                mCloudWebview.invokeJavascript("initArguments", new Object[] {args}, new EmptyValueCallback(this));
            }
        });
    }

    final void save(GeneralEntity entity) {
        GeneralDao.merge(entity, true, false);
    }

    /**
     * Returns the stored moduleData, or an empty string when nothing is stored under the key.
     */
    final String getCacheData(String key) {
        GeneralEntity entity = GeneralDao.query(key);
        if (entity != null) {
            return entity.moduleData;
        } else {
            return "";
        }
    }

    MoreItemDialog mMoreDialog;
    MoreItemDialog.OnItemClick mOnItemClick = new MoreItemClickListener(this);
    /**
     * initMoreDialog posts to this main-looper handler, so the dialog is built on the UI thread
     * whichever thread calls it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    final void initMoreDialog(String title, String json) {
        mHandler.post(new MoreDialogTask(this, title, json));
    }


    /**
     * Builds the right-hand popup from a JSON array of BarMenu objects, giving each item its title
     * and an icon looked up by name through ResourceLocator. Item ids are list indices. An empty
     * or missing json clears menuList and returns, leaving any earlier barMenu in place.
     */
    final void initRightBarMenu(String json) {
        initRightBarMenuData(json);
        if (menuList == null || menuList.size() == 0) {
            return;
        }
        barMenu = new ActionViewImpl(getActivity(), false, 2, -20, 0, 2);
        barMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_right_bg));
        for(int i=0; i<menuList.size(); i++) {
            //添加图标
            ActionItem item = new ActionItem(i, menuList.get(i).title, 3,
                    getResources().getDrawable(ResourceLocator.getInstance(getActivity()).drawable(menuList.get(i).icon)));
            barMenu.addActionItem(item);

        }
    }

    private void initRightBarMenuData(String json) {
        // Cleared before the emptiness check, so an empty json always leaves no items.
        menuList.clear();
        if (!TextUtils.isEmpty(json)) {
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

    List<BarMenu> menuList = new ArrayList<BarMenu>();
    private ActionViewImpl barMenu;

    /**
     * Resets the item listener on every call and anchors the popup to the given view; does nothing
     * until initRightBarMenu has built a menu.
     */
    public void showBarMenu (View view) {
        if (barMenu != null) {
            barMenu.setOnActionItemClickListener(new FragmentMenuItemClickListener(H5FragmentBase.this));
            barMenu.show(view);
        }
    }
}
