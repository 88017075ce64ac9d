/*
 * Exercises the SLB home and detail screens under Robolectric with plugin id "5". The follow test
 * waits for the empty follow list, opens the floating menu through openMenu and swaps to the
 * packet buttons. It then picks the first instance on the selection screen and waits for one
 * PacketRX chart. Finally it checks that the first back press only closes the open menu and the
 * second finishes the screen. The list test checks the first region's single instance, then picks
 * another region from the switcher's popup and waits for its instance. The detail test opens the
 * monitor action intent for one instance and waits for its seven charts.
 */
package com.alibaba.cconsole.biz.plugins.slb;

import static com.alibaba.cconsole.AppScreens.clickText;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.allDrawn;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.chart;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.listOf;
import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.open;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.rows;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.slb.home.SlbHomeActivity;
import com.alibaba.cconsole.biz.plugins.slb.instance.detail.SlbDetailActivity;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The SLB plugin: the follow menu swaps its two button sets and follows a metric of a chosen
 * instance, and back closes the open menu before it leaves; the list shows the first region's instances and switches region from its menu; an
 * alarm's monitor action opens an instance's seven charts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SlbPluginTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Test
    public void followMenuAddsChosenInstanceMetric() throws Exception {
        SlbHomeActivity home = openHome();
        final ListView follows = listOf(home, HeaderMenu.MY_FOLLOW);
        // The follow tab starts empty, so its no-results view being shown marks that the first
        // load has finished.
        waitFor(() -> home.findViewById(R.id.no_results).isShown());

        // the menu opens on the traffic set; "more" swaps it for the packet set
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.addTable);
        // Advancing the looper clock 500 ms runs the tasks the screen posted with a delay after
        // opening, before the menu is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        openMenu(menu);
        assertEquals(View.VISIBLE, home.findViewById(R.id.TrafficRX).getVisibility());
        home.findViewById(R.id.addMore).performClick();
        // Advancing 600 ms lets the delayed tasks of the swap run, so the visibility checks below
        // see the finished state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, home.findViewById(R.id.TrafficRX).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.PacketRX).getVisibility());

        home.findViewById(R.id.PacketRX).performClick();
        InstanceSelectActivity select = next(InstanceSelectActivity.class);
        final ListView choices = select.getContentListView();
        waitFor(() -> rows(choices) == 2);
        // A null view is enough here; the position is the first data row after the header views,
        // and the id is 0.
        choices.performItemClick(null, choices.getHeaderViewsCount(), 0);
        select.findViewById(R.id.confirm).performClick();
        // Confirm must both finish the selection screen and leave the follow list with one drawn
        // chart before the label is read.
        waitFor(() -> select.isFinishing() && allDrawn(follows, 1));
        assertEquals("PacketRX", chart(follows, 0).getData().getDataSets().get(0).getLabel());

        // back closes an open menu first, then leaves the plugin
        openMenu(menu);
        // The first back press lands while the menu is open, and the looper time lets it close.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(menu.isOpened());
        assertFalse(home.isFinishing());
        // Only after the menu has closed does back finish the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void listShowsFirstRegionAndSwitchesRegion() throws Exception {
        SlbHomeActivity home = openHome();
        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = listOf(home, HeaderMenu.MY_LIST);
        // The first region holds one instance, so exactly one row marks the end of its load.
        waitFor(() -> rows(list) == 1);
        TextView regionName = (TextView) home.findViewById(R.id.regionName);
        // The caption is the slb_prefix string followed by the mapped region name.
        assertEquals(home.getString(R.string.slb_prefix) + ConstStore.getNormalValue("cn-hangzhou"), regionName.getText().toString());
        assertEquals("web-lb", name(list));

        home.findViewById(R.id.regionSwitcher).performClick();
        // getLatestPopupWindow returns the popup shown last, which is the region menu the switcher
        // just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(menu.getContentView(), ConstStore.getNormalValue("cn-beijing"));
        // The name must be checked as well as the count: both regions hold one instance, so the
        // count alone cannot tell the old list from the new.
        waitFor(() -> rows(list) == 1 && "api-lb".equals(name(list)));
        assertEquals(home.getString(R.string.slb_prefix) + ConstStore.getNormalValue("cn-beijing"), regionName.getText().toString());
    }

    @Test
    public void alarmMonitorActionOpensInstanceCharts() throws Exception {
        // The detail screen is opened straight from the monitor action with the plugin id and
        // instance id as extras, without going through the list.
        SlbDetailActivity detail = open(SlbDetailActivity.class, new Intent("com.alibaba.cloud.console.plugins.slb.monitor")
                .putExtra("pluginId", "5").putExtra("instanceId", "lb-hz-001"));
        assertEquals("lb-hz-001", ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        final ListView charts = (ListView) detail.findViewById(R.id.detailListContent);
        waitFor(() -> allDrawn(charts, 7));
        // Chart 0 and chart 6 are the first and last of the seven, and each is checked by its
        // first data set's label.
        assertEquals("TrafficRX", chart(charts, 0).getData().getDataSets().get(0).getLabel());
        assertEquals("InactiveConnection", chart(charts, 6).getData().getDataSets().get(0).getLabel());
    }

    /** Taps the menu's own button (the one child without an id) and lets it open. */
    private static void openMenu(FloatingActionMenu menu) {
        // Only FloatingActionButton children without an id are clicked; the action buttons carry
        // ids, so this reaches the menu's own button, and every match would be clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) {
                menu.getChildAt(i).performClick();
            }
        }
        // 600 ms of looper time lets the open run before isOpened is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(menu.isOpened());
    }

    private static SlbHomeActivity openHome() {
        return open(SlbHomeActivity.class, new Intent("com.alibaba.cloud.console.plugins.slb").putExtra("pluginId", "5"));
    }

    /**
     * Reads the first data row after the header views from a freshly built row view.
     */
    private static String name(ListView list) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

}
