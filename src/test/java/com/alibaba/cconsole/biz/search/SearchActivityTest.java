/*
 * Runs one whole search round trip in a single test. A plugin page sends openSearchDialog through
 * the web bridge, and open polls for the resulting implicit intent, checks that the package
 * manager resolves it to SearchActivity and builds that activity. The search screen loads the
 * plugin's search page and, once the page finishes, passes the arguments to it as initArguments. A
 * search sends onSearch with the trimmed words and the condition's scope, and saves the words as
 * history. A second screen opened the same way lists that history, and its footer clears it.
 */
package com.alibaba.cconsole.biz.search;

import static com.alibaba.cconsole.AppScreens.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cchannel.webview.WebViewUtils;
import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.h5.CommonWebviewActivity;
import com.alibaba.cconsole.biz.search.activity.SearchActivity;
import com.alibaba.cconsole.cache.dao.SearchHistoryDao;
import com.alibaba.cconsole.widget.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The search job: a plugin page asks the navigator for the search screen, which hands the page its
 * arguments, sends the words and the chosen condition to the page, keeps them as history, searches
 * again from a history row and clears the history from the footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SearchActivityTest {

    @Test
    public void searchFromPageKeepsHistoryAndClearsIt() throws Exception {
        AppScreens.signIn();
        // The page's web view is what sends the openSearchDialog calls below.
        Intent pageIntent = new Intent("com.alibaba.cloud.console.h5.webview").putExtra("url", "ecs/index.html");
        CommonWebviewActivity page = Robolectric.buildActivity(CommonWebviewActivity.class, pageIntent).setup().get();
        CloudWebView pageView = ((PullToRefreshWebView) page.findViewById(R.id.webview_content)).getRefreshableView();
        // Asks for ecs/search.html titled 搜索, with the region argument as a JSON string inside the
        // JSON array.
        WebViewUtils.send(pageView, "navigationController", "openSearchDialog",
                "[\"ecs/search.html\",\"搜索\",\"{\\\"regionId\\\":\\\"cn-hangzhou\\\"}\",\"\"]", null);

        SearchActivity search = open();
        CloudWebView view = (CloudWebView) search.findViewById(R.id.webview_content);
        // The relative plugin path is loaded from the app's plugin assets.
        assertEquals("file:///android_asset/Resources/Plugins/ecs/search.html", shadowOf(view).getLastLoadedUrl());
        // Robolectric does not run the page, so onPageFinished is called by hand to make the
        // screen pass its arguments.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("__name:initArguments\"](\"{\\\"regionId\\\":\\\"cn-hangzhou\\\"}\")"));
        ListView history = (ListView) search.findViewById(R.id.list_content);
        assertEquals(1, history.getAdapter().getCount()); // only the clear footer, hidden
        assertEquals(View.GONE, history.getAdapter().getView(0, null, history).getVisibility());

        // condition "ID" from the menu, then search
        search.findViewById(R.id.ll_SearchSpinner).performClick();
        // The condition menu is a popup window, taken as the latest one the application shadow
        // recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), "ID");
        // Idles the main looper for 200 ms so the work posted by the menu click runs and sets the
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("ID", ((TextView) search.findViewById(R.id.spinnerMenu)).getText().toString());
        ((EditText) search.findViewById(R.id.auto_complete)).setText(" i-bp1 ");
        // Searching hides the history list and shows the page; the words are trimmed, so " i-bp1 "
        // goes out as i-bp1 with scope 1 for ID.
        search.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains(
                "__name:onSearch\"](\"{\\\"searchString\\\":\\\"i-bp1\\\",\\\"scope\\\":\\\"1\\\"}\")"));

        // a new search screen lists it; its row searches again with its condition
        WebViewUtils.send(pageView, "navigationController", "openSearchDialog", "[\"ecs/search.html\",\"\",\"{}\",\"\"]", null);
        // The second request has an empty title and arguments, so only the history is under test
        // here.
        search = open();
        view = (CloudWebView) search.findViewById(R.id.webview_content);
        history = (ListView) search.findViewById(R.id.list_content);
        assertEquals(1 + 1, history.getAdapter().getCount()); // the row and the clear footer
        assertEquals("i-bp1", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.search_history_title)).getText().toString());
        // Clicking the history row restores its ID condition and searches again with scope 1.
        history.performItemClick(null, 0, 0);
        assertEquals("ID", ((TextView) search.findViewById(R.id.spinnerMenu)).getText().toString());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("\\\"scope\\\":\\\"1\\\""));

        // the footer clears the user's history
        View footer = history.getAdapter().getView(1, null, history);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The clear ends asynchronously, so the loop sleeps and idles the looper up to 100 times,
        // about 2 seconds, until the footer hides.
        footer.performClick();
        for (int i = 0; i < 100 && footer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(0, SearchHistoryDao.query("10").size());
    }

    /** Builds the screen the app's last implicit intent resolves to, which must be the search screen. */
    private static SearchActivity open() throws InterruptedException {
        Intent intent = null;
        // Polls up to 150 times, 20 ms apart, about 3 seconds; if no activity was started, intent
        // stays null and the action check fails the test.
        for (int i = 0; i < 150 && intent == null; i++) { // the bridge calls the navigator on its own thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.alibaba.cloud.console.search", intent.getAction());
        // Resolving through the package manager checks that the manifest's intent filter, not the
        // test, picks SearchActivity for this action.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SearchActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

}
