/*
 * Robolectric tests that drive pages in the app's web screens by sending bridge calls through
 * WebViewUtils.send and reading each answer back from the last javascript: URL the shadowed
 * CloudWebView loaded. startStandIns runs once before the class and stopStandIns once after it.
 * Each test signs in and then opens a screen from an intent action. The helpers open, reply and
 * call are static and package-visible so WebScreensTest reuses them. call sends, waits until reply
 * finds a callback for its id, and returns the payload. Because reply sees only the last loaded
 * URL, any later load hides an earlier answer.
 */
package com.alibaba.cconsole.biz.h5;

import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cchannel.webview.WebViewUtils;
import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.search.activity.SearchActivity;
import com.alibaba.wireless.cdk.ui.R2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What a page in the general web screen does through its bridges: an RPC to the console backend
 * (answered to its callback, cached and replayed; also from the other web screens), opening other
 * web screens, setting the header's title, menu and right button, reading user and system info,
 * and showing an action sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WebBridgesTest {

    /**
     * Runs once for the whole class, not once per test, so every test below shares whatever it
     * starts.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    /** Builds the activity the intent resolves to, which must be of the given class. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Resolving the intent first proves that the manifest maps this action to the expected
        // class, not merely that the class can be built.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(type.getName(), info.activityInfo.name);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and web view exist before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in before the screen opens, so the page starts as a signed-in user; it returns the
     * activity's web view field.
     */
    private static CloudWebView page(String url) {
        AppScreens.signIn();
        return open(CommonWebviewActivity.class,
                new Intent("com.alibaba.cloud.console.h5.webview").putExtra("url", url)).mCloudWebview;
    }

    /** What the page's callback cbId got last, as a JSON array; null while it got nothing. */
    static JSONArray reply(CloudWebView view, String cbId) throws Exception {
        // Runs the main looper's pending tasks first, so that a load the bridge posted is counted
        // before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(view).getLastLoadedUrl();
        // The bridge answers by loading a javascript: URL that calls window[cbId] inside
        // try/finally, and this prefix must match exactly.
        String head = "javascript:try{window['" + cbId + "'](";
        // The argument text between the prefix and ");}finally" is wrapped in brackets, so
        // true,"{...}" parses as [true,"{...}"]. A last URL for another callback, or a URL that is
        // not a callback, gives null.
        return url.startsWith(head) ? new JSONArray("[" + url.substring(head.length(), url.indexOf(");}finally")) + "]") : null;
    }

    /** Calls a bridge method as the page does and waits until the page's callback got the answer. */
    static JSONArray call(CloudWebView view, String bridge, String method, JSONArray args, String cbId) throws Exception {
        // The arguments travel as JSON array text, the same form a page passes.
        WebViewUtils.send(view, bridge, method, args.toString(), cbId);
        waitFor(() -> reply(view, cbId) != null);
        // reply runs again once the wait ends; it idles the looper itself, so it returns the same
        // answer the wait saw.
        return reply(view, cbId);
    }

    @Test
    public void pageRpcGetsBackendReplyAndReplaysItFromCache() throws Exception {
        CloudWebView view = page("ecs/index.html");
        String meta = "{\"domain\":\"1175\",\"resource\":\"account_get\",\"version\":\"1.0.0\"}";
        // The invoke arguments are the request meta as JSON text, the params "{}", and a third
        // value "1"; the answer goes to callback cb1.
        JSONArray got = call(view, "RpcClientBridge", "invoke", new JSONArray().put(meta).put("{}").put("1"), "cb1");
        // Element 0 of the answer is the success flag and element 1 is the response body as JSON
        // text.
        assertTrue(got.getBoolean(0));
        assertEquals("demo_user", new JSONObject(got.getString(1)).getJSONObject("data").getString("nick"));

        // restore takes the same meta and params without the third argument, and must hand back
        // exactly what invoke answered, byte for byte.
        JSONArray replayed = call(view, "RpcClientBridge", "restore", new JSONArray().put(meta).put("{}"), "cb2");
        assertEquals(got.toString(), replayed.toString());

        // synchronous form: no callback id and async false, the answer is the call's return value
        String sync = WebViewUtils.send(view, "RpcClientBridge", "invoke", new JSONArray()
                .put(meta.replace("}", ",\"async\":false}")).put("{}").put("0").toString(), "");
        // The synchronous answer is nested: a JSON object whose "result" is JSON text holding
        // "body", which is JSON text again, so it is parsed three times.
        String body = new JSONObject(new JSONObject(sync).getString("result")).getString("body");
        assertEquals("demo_user", new JSONObject(body).getJSONObject("data").getString("nick"));
    }

    @Test
    public void pageRpcGetsBackendReplyFromEveryWebScreen() throws Exception {
        // One sign-in covers all three screens opened below.
        AppScreens.signIn();
        detailRpcAnswered(open(NetworkWebviewActivity.class, new Intent("com.alibaba.cloud.console.network.h5.webview")
                .putExtra("url", "https://help.example/ecs")).mCloudWebview);
        TabFragmentActivity tabs = open(TabFragmentActivity.class, new Intent("com.alibaba.cloud.console.h5.tabwebview")
                .putExtra("json", "[{\"url\":\"ecs/monitor.html\"},{\"url\":\"ecs/info.html\"},{\"url\":\"ecs/disk.html\"}]"));
        // The tab screen builds its page inside a fragment; idling lets the fragment attach before
        // mHomeFragment.mCloudWebview is read.
        shadowOf(Looper.getMainLooper()).idle();
        detailRpcAnswered(tabs.mHomeFragment.mCloudWebview);
        // The search screen's web view is taken by view id, not from a field.
        detailRpcAnswered((CloudWebView) open(SearchActivity.class, new Intent("com.alibaba.cloud.console.search")
                .putExtra("url", "ecs/search.html")).findViewById(R.id.webview_content));
    }

    /** A page asks the backend for an instance's detail through the bridge and gets it. */
    private static void detailRpcAnswered(CloudWebView view) throws Exception {
        String meta = "{\"domain\":\"1175\",\"resource\":\"biz_ecs_detail\",\"version\":\"1.0.0\"}";
        // Every screen reuses cb1, which works because each web view keeps its own last loaded
        // URL.
        JSONArray got = call(view, "RpcClientBridge", "invoke", new JSONArray().put(meta)
                .put("{\"instanceId\":\"i-hz-web01\"}").put("0"), "cb1");
        // On failure the message shows the whole reply, including the backend's error body.
        assertTrue(got.toString(), got.getBoolean(0));
        assertEquals("web-01", new JSONObject(got.getString(1)).getJSONObject("data").getString("instanceName"));
    }

    @Test
    public void navigationOpensWebScreensAndSignedInPage() throws Exception {
        CloudWebView view = page("ecs/index.html");
        // The openURL arguments here are a relative page path, a title, an args JSON and an empty
        // fourth value.
        call(view, "navigationController", "openURL", new JSONArray().put("ecs/detail.html").put("详情")
                .put("{\"id\":1}").put(""), "cb1");
        // getNextStartedActivity takes the intent off the queue, so the next openURL's intent is
        // the next one read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebviewActivity detail = open(CommonWebviewActivity.class, next);
        // A relative path is loaded from the app's asset Plugins folder.
        assertEquals("file:///android_asset/Resources/Plugins/ecs/detail.html", shadowOf(detail.mCloudWebview).getLastLoadedUrl());
        // The third openURL argument reaches the new screen unchanged as its "args" extra.
        assertEquals("{\"id\":1}", next.getStringExtra("args"));

        // An absolute https URL with a fifth argument of "false" opens the remote-page screen,
        // which loads the URL as given.
        call(view, "navigationController", "openURL", new JSONArray().put("https://help.example/ecs").put("帮助")
                .put("").put("").put("false"), "cb2");
        NetworkWebviewActivity help = open(NetworkWebviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("https://help.example/ecs", shadowOf(help.mCloudWebview).getLastLoadedUrl());

        // "true": the page is opened signed in, with the token the backend hands out
        call(view, "navigationController", "openURL", new JSONArray().put("ecs").put("控制台")
                .put("").put("").put("true"), "cb3");
        // Unlike the two calls above, this screen starts only later, so the test waits until its
        // intent is queued before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        NetworkWebviewActivity console = open(NetworkWebviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The pattern expects an http URL ending in a signInToken of the form h5-1001- followed by
        // digits; on failure the message shows the loaded URL.
        assertTrue(shadowOf(console.mCloudWebview).getLastLoadedUrl(),
                shadowOf(console.mCloudWebview).getLastLoadedUrl().matches("http://.*\\?signInToken=h5-1001-\\d+"));
    }

    @Test
    public void navigationSetsHeaderMenuAndRightButtonAndBackLeaves() throws Exception {
        CloudWebView view = page("ecs/index.html");
        // The web view was created with the activity as its context, which gives the test the
        // screen from the web view alone.
        CommonWebviewActivity activity = (CommonWebviewActivity) view.getContext();
        String menu = "[{\"id\":\"all\",\"title\":\"全部实例\"},{\"id\":\"run\",\"title\":\"运行中\"}]";
        // setupTitlebarMenu takes the menu items as JSON text, then the header title.
        call(view, "navigationController", "setupTitlebarMenu", new JSONArray().put(menu).put("云服务器"), "cb1");
        TextView title = (TextView) activity.findViewById(R.id.common_header_title);
        assertEquals("云服务器", title.getText().toString());

        // Tapping the title opens the menu in a popup window.
        title.performClick();
        // Tags count from 0, so "ActionBarItem#1" is the second item, the one with id "run".
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag("ActionBarItem#1");
        item.findViewById(R2.Id.actionTvLayout).performClick();
        // The page callback is posted with a delay; idleFor advances the clock far enough to run
        // it, which plain idle() would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The page gets the chosen item's id, not its title.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("[\"__name:onMenuClick\"](\"run\")"));
        // the page reads the chosen menu back through its sharedPreference bridge
        assertEquals("运行中", new com.alibaba.cconsole.bridge.Cache(activity).get("bar_menu_key"));

        // The button's arguments are "search", "", "doSearch" and "", and the third becomes the
        // page function called on a tap.
        call(view, "navigationController", "setRightBarButtonItem", new JSONArray().put("search").put("")
                .put("doSearch").put(""), "cb2");
        activity.findViewById(R.id.common_right_button).performClick();
        // The right button calls doSearch with no arguments.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("[\"__name:doSearch\"]()"));

        // With history the back button goes back in the web view and the screen stays open;
        // without history the same tap finishes the activity.
        shadowOf(view).setCanGoBack(true);
        activity.findViewById(R.id.rl_left_button).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(view).setCanGoBack(false);
        activity.findViewById(R.id.rl_left_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sysBridgeAnswersUserAndSystemInfo() throws Exception {
        CloudWebView view = page("ecs/index.html");
        // Element 1 of the answer is JSON text carrying "success" and "result".
        JSONObject user = new JSONObject(call(view, "SYS", "getUserInfo", new JSONArray(), "cb1").getString(1));
        assertTrue(user.getBoolean("success"));
        // The user id here matches the 1001 in the signed-in token expected in
        // navigationOpensWebScreensAndSignedInPage.
        assertEquals("1001", user.getJSONObject("result").getString("userId"));

        JSONObject sys = new JSONObject(call(view, "SYS", "getSysInfo", new JSONArray(), "cb2").getString(1))
                .getJSONObject("result");
        assertEquals("1.0", sys.getString("productVersion"));
        assertEquals("Android", sys.getString("osType"));
        assertEquals(Build.VERSION.RELEASE, sys.getString("osVersion"));
        assertEquals("G2", sys.getString("networkType")); // Robolectric's network: mobile, EDGE
    }

    @Test
    public void actionSheetTellsThePageWhichItemWasTapped() throws Exception {
        CloudWebView view = page("ecs/index.html");
        // The sheet gets a title and its items as JSON array text.
        call(view, "navigationController", "showActionSheet", new JSONArray().put("操作")
                .put("[\"重启\",\"停止\"]"), "cb1");
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView list = (ListView) sheet.findViewById(R2.Id.more_item_listview);
        // The row is built straight from the adapter; position 1 is the second item, "停止".
        View stop = list.getAdapter().getView(1, null, list);
        assertEquals("停止", ((TextView) stop.findViewById(R2.Id.more_item_textview)).getText().toString());
        // The tap both closes the sheet and passes the item's index, 1, to onActionSheetClick.
        stop.findViewById(R2.Id.more_item_textview).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("[\"__name:onActionSheetClick\"](1)"));
    }
}
