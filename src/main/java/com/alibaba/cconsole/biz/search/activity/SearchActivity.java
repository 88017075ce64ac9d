/*
 * Hosts the search screen. The user picks a scope from a popup menu and types a keyword, and the
 * search runs inside a CloudWebView page while earlier searches are listed below it. The scope is
 * kept in condition as the string id of the chosen menu item. The search button and a history tap
 * both build the same JSON query with buildSearchCondition, send it to the page through
 * showWebView and record it with save. The page gets the login token and two script bridges before
 * loading, and after each load its initArguments function receives the intent's args.
 */
package com.alibaba.cconsole.biz.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.search.adapter.SearchHistoryAdapter;
import com.alibaba.cconsole.bridge.Cache;
import com.alibaba.cconsole.bridge.Navigator;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.bean.SearchHistoryEntity;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.cache.dao.SearchHistoryDao;
import com.alibaba.wireless.cdk.ui.actionbar.ActionItem;
import com.alibaba.wireless.cdk.ui.actionbar.ActionViewImpl;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search页面
 */

public class SearchActivity extends FragmentActivity {
    /**
     * Scope labels in the order of menu ids 0 to 2; only index 0 is read here, for the first hint.
     */
    private static final String[] searchConditions = new String[]{"名称", "ID", "公网"};

    private LinearLayout ll_SearchSpinner;
    private LinearLayout ll_search;
    CloudWebView mCloudWebView;
    /**
     * Selected scope as a string id; it is "0" after onCreate, is sent as "scope" in every query
     * and is stored with each history entry.
     */
    String condition;

    private ListView mListContent;
    /**
     * Footer that doubles as the clear-history control; it is hidden whenever the history is
     * empty.
     */
    RelativeLayout mListFooter;

    List<SearchHistoryEntity> historyList = new ArrayList();
    SearchHistoryAdapter mSearchHistoryAdapter;

    EditText searchEt;
    private Button searchBt;

    ActionViewImpl barLeftMenu;
    TextView spinnerMenu;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_SearchSpinner = (LinearLayout) findViewById(R.id.ll_SearchSpinner);
        searchEt = (EditText) findViewById(R.id.auto_complete);
        // Hint, condition and menu all start on scope 0 with a fuzzy-match hint, so they agree
        // before any menu choice.
        searchEt.setHint(getString(R.string.search_hint, searchConditions[0], "模糊"));
        AppInfoUtils.showKeyboard(searchEt, 0);
        condition = String.valueOf(0);
        searchBt = (Button) findViewById(R.id.search);

        initLeftBarMenu();
        spinnerMenu = (TextView) findViewById(R.id.spinnerMenu);
        ll_SearchSpinner.setOnClickListener(new SpinnerMenuClickListener(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String args = intent.getStringExtra("args");
        mCloudWebView = (CloudWebView) findViewById(R.id.webview_content);
        // The page gets a session token only when a login is stored for the current uid.
        LoginEntiry loginEntiry = LoginDao.query(MainApplication.getmInstance().getCurrentUid());
        if (loginEntiry != null) {
            mCloudWebView.setToken(loginEntiry.sid);
        }
        // Page scripts reach preferences through "sharedPreference" and navigation through
        // "navigationController"; both are registered before loadUrl.
        mCloudWebView.addJavascriptInterface(new Cache(this.getApplicationContext()), "sharedPreference");
        mCloudWebView.addJavascriptInterface(new Navigator(this), "navigationController");
        // full URLs are loaded directly, anything else is taken as a path inside the bundled plugins
        if (!TextUtils.isEmpty(url) && (URLUtil.isAssetUrl(url) || URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url))) {
            mCloudWebView.loadUrl(url);
        } else {
            String assetUrl = "file:///android_asset/Resources/Plugins/" + url;
            mCloudWebView.loadUrl(assetUrl);
        }
        // The client is set after loadUrl. Page callbacks come on the main thread after onCreate
        // returns, so onPageFinished still reaches this client.
        setWebViewClient(args);

        historyList = SearchHistoryDao.query("10");
        mListContent = (ListView) findViewById(R.id.list_content);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        initFooter(mListContent);
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, historyList);
        mListContent.setAdapter(mSearchHistoryAdapter);
        mListContent.setOnItemClickListener(mSearchHistoryItemClick);
        searchBt.setOnClickListener(new SearchButtonClickListener(this));
    }

    /**
     * Builds the menu only once; item ids 0, 1 and 2 match the condition values and the labels in
     * searchConditions.
     */
    private void initLeftBarMenu() {
        if (barLeftMenu == null) {
            barLeftMenu = new ActionViewImpl(this, false, 0, 20, 0, 1);
            barLeftMenu.setRootViewBackground(getResources().getDrawable(R.drawable.actionbar_left_bg));
            barLeftMenu.addActionItem(new ActionItem(0, "名称"));
            barLeftMenu.addActionItem(new ActionItem(1, "ID"));
            barLeftMenu.addActionItem(new ActionItem(2, "公网"));
        }
    }

    /**
     * A new listener is attached on every show, and the menu opens anchored to the search bar.
     */
    final void showLeftBarMenu() {
        if (barLeftMenu != null) {
            barLeftMenu.setOnActionItemClickListener(new ActionItemClickListener(this));
            barLeftMenu.show(ll_search);
        }
    }


    /**
     * For the title "web" with condition "1", this returns {"searchString":"web","scope":"1"}. A
     * JSONException is only printed, and whatever was already put is returned.
     */
    final String buildSearchCondition(String titile) {
        JSONObject json = new JSONObject();
        try {
            json.put("searchString", titile);
            json.put("scope", condition);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The history list is hidden and the web view shown before the page's onSearch function is
     * called with the JSON query string.
     */
    final void showWebView(String info) {
        mCloudWebView.setVisibility(View.VISIBLE);
        mListContent.setVisibility(View.GONE);
        mCloudWebView.invokeJavascript("onSearch", new Object[]{info}, new ShowResultCallback(this));
    }

    private void setWebViewClient(String args) {
        mCloudWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Inside the anonymous client, this is the WebViewClient, so the callback gets the
                // client and not the activity; args is passed again after every finished page.
                mCloudWebView.invokeJavascript("initArguments", new Object[]{args}, new InitArgumentsCallback(this));
            }
        });
    }

    private String searchString(String type, String info) {
        JsonObject json = new JsonObject();
        json.addProperty("searchString", info);
        json.addProperty("scope", type);
        return json.toString();
    }

    /**
     * The no_result layout is inflated as a footer that cannot be selected, so tapping it runs
     * only its own click listener, which clears the history.
     */
    private void initFooter(ListView listView) {
        mListFooter = (RelativeLayout) View.inflate(this, R.layout.no_result, null);
        if(historyList == null || historyList.size() == 0 )
            mListFooter.setVisibility(View.GONE);
        else
            mListFooter.setVisibility(View.VISIBLE);
        listView.addFooterView(mListFooter, null, false);

        mListFooter.setOnClickListener(new ClearHistoryClickListener(this));
    }

    /**
     * Stores the search for the current uid, with c as the condition and n as the title; the
     * button search and the history replay both use the same merge flags.
     */
    final void save(String c, String n) {
        SearchHistoryEntity entity = SearchHistoryEntity.getSearchHistroy(MainApplication.getmInstance().getCurrentUid(), c, n);
        SearchHistoryDao.merge(entity, true, false);
    }

    /**
     * Replays a stored search. It restores the search's scope, runs it, saves it again and puts
     * its title back in the box. The condition must be numeric, because Integer.valueOf turns it
     * back into a menu id to relabel the spinner.
     */
    private AdapterView.OnItemClickListener mSearchHistoryItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppInfoUtils.hideKeyboard(SearchActivity.this, searchEt);

            SearchHistoryEntity historyEntity = (SearchHistoryEntity) parent.getItemAtPosition(position);
            condition = historyEntity.condition;
            showWebView(buildSearchCondition(historyEntity.title));
            save(historyEntity.condition, historyEntity.title);
            searchEt.setText(historyEntity.title);
            if (barLeftMenu != null) {
                String title = barLeftMenu.getActionItem(Integer.valueOf(historyEntity.condition)).getTitle();
                spinnerMenu.setText(title);
            }
        }
    };
}
