/*
 * Tests the instance tab screen and the remote-page screen. They reuse open and call from
 * WebBridgesTest, so these tests also check intent resolution and wait for bridge answers. The tab
 * screen loads its first JSON entry in the home fragment. Tapping a tab adds a fragment, found by
 * the tab's enum name, with the next entry. Bridge calls from the home page change the shared
 * header. The remote screen's reload is checked across a pause and resume that follow a publish.
 */
package com.alibaba.cconsole.biz.h5;

import static com.alibaba.cconsole.biz.h5.WebBridgesTest.call;
import static com.alibaba.cconsole.biz.h5.WebBridgesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cchannel.webview.CloudWebView;
import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.widget.tab.TabMenu;
import com.alibaba.wireless.cdk.ui.R2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The other web screens: the three-tab screen a page opens for an instance (a page per tab, the
 * page's title in the header, its right-bar menu calling back into the page), and the screen for
 * remote pages (close button, reload after a page published an event).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WebScreensTest {

    @Test
    public void tabScreenShowsAPagePerTabWithItsTitleAndMenu() throws Exception {
        AppScreens.signIn();
        // Three entries, one per tab, in tab order.
        String pages = "[{\"url\":\"ecs/monitor.html\"},{\"url\":\"ecs/info.html\"},{\"url\":\"ecs/disk.html\"}]";
        TabFragmentActivity tabs = open(TabFragmentActivity.class, new Intent("com.alibaba.cloud.console.h5.tabwebview")
                .putExtra("json", pages).putExtra("title", "web-01\n杭州").putExtra("args", "{\"id\":\"i-1\"}"));
        // Idling lets the tab fragments attach before their web views are read.
        shadowOf(Looper.getMainLooper()).idle();
        CloudWebView home = tabs.mHomeFragment.mCloudWebview;
        assertEquals("file:///android_asset/Resources/Plugins/ecs/monitor.html", shadowOf(home).getLastLoadedUrl());
        assertEquals("杭州", ((TextView) tabs.findViewById(R.id.common_header_desc)).getText().toString());

        tabs.findViewById(TabMenu.INSTANCE_INFO.id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment is found by the tag TabMenu.INSTANCE_INFO.toString(), and it loads
        // the second JSON entry.
        DetailFragment detail = (DetailFragment) tabs.getSupportFragmentManager().findFragmentByTag(TabMenu.INSTANCE_INFO.toString());
        assertEquals("file:///android_asset/Resources/Plugins/ecs/info.html", shadowOf(detail.mCloudWebview).getLastLoadedUrl());

        // setTitle from a tab's page replaces the header title of the whole tab screen.
        call(home, "navigationController", "setTitle", new JSONArray().put("web-01 监控"), "cb1");
        assertEquals("web-01 监控", ((TextView) tabs.findViewById(R.id.common_header_title)).getText().toString());

        String menu = "[{\"id\":\"1\",\"icon\":\"menu_icon\",\"title\":\"刷新\",\"action\":\"refresh\",\"args\":\"5m\"}]";
        // Here the menu travels as the fourth argument, and the first three are left empty.
        call(home, "navigationController", "setRightBarButtonItem", new JSONArray().put("").put("").put("").put(menu), "cb2");
        tabs.findViewById(R.id.common_right_button).performClick();
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag("ActionBarItem#0");
        // "ActionBarItem#0" is the only item; tapping it calls the item's action with its args,
        // giving refresh("5m").
        item.findViewById(R2.Id.actionTvLayout).performClick();
        // The callback is delayed, so the clock is advanced 200 ms rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(home).getLastLoadedUrl().contains("[\"__name:refresh\"](\"5m\")"));
    }

    @Test
    public void networkScreenReloadsAfterAPublishAndCloses() throws Exception {
        AppScreens.signIn();
        NetworkWebviewActivity screen = open(NetworkWebviewActivity.class, new Intent(
                "com.alibaba.cloud.console.network.h5.webview").putExtra("url", "https://help.example/faq").putExtra("title", "帮助"));
        CloudWebView view = screen.mCloudWebview;
        assertEquals("https://help.example/faq", shadowOf(view).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) screen.findViewById(R.id.common_header_title)).getText().toString());

        // A page publishes an event through the eventManager bridge.
        call(view, "eventManager", "publish", new JSONArray().put("instance.changed").put("{}"), "cb1");
        screen.onPause();
        screen.onResume();
        // Coming back from pause after that publish reloads the page exactly once.
        assertEquals(1, shadowOf(view).getReloadInvocations());

        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }
}
