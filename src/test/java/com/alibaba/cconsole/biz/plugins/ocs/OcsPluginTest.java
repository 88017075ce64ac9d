/*
 * Drives the OCS plugin under Robolectric. Each test reaches OcsHomeActivity through
 * PluginScreens.openFromHome, which clicks the grid cell whose title contains ocs and checks the
 * action and pluginId 6. The first test starts from an empty follow tab. It opens the floating
 * menu, swaps its two groups of metric buttons, and checks the intent that a metric button sends
 * to InstanceSelectActivity. The second switches to the instance list, reads a cache row, opens
 * OcsDetailActivity and waits for all seven charts. It also checks that the monitor action
 * resolves to OcsDetailActivity.
 */
package com.alibaba.cconsole.biz.plugins.ocs;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.ocs.home.OcsHomeActivity;
import com.alibaba.cconsole.biz.plugins.ocs.instance.detail.OcsDetailActivity;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The OCS plugin jobs from the Home tab's OCS icon: the follow tab with nothing followed swaps its
 * two groups of metric buttons and sends a metric to the instance picker; the instance list shows
 * the region's caches and opens one's seven charts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class OcsPluginTest {

    /**
     * Runs once before both tests, and stopStandIns runs after the last one.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    /**
     * Runs before each test because openFromHome, unlike PluginScreens.open, does not sign in.
     */
    @Before
    public void signIn() {
        AppScreens.signIn();
    }

    @Test
    public void emptyFollowTabSwapsMetricGroupsAndPicksInstancesForAMetric() throws Exception {
        final OcsHomeActivity home = openFromHome(OcsHomeActivity.class, "ocs", "6");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown is true only when the view and all its ancestors are visible, so this
                // waits for the empty state to be displayed.
                return home.findViewById(R.id.no_results).isShown();
            }
        });
        assertEquals(home.getString(R.string.monitor_info_title),
                ((TextView) home.findViewById(R.id.no_results)).getText().toString());

        ((FloatingActionMenu) home.findViewById(R.id.addTable)).toggle(false); // the user opens the menu
        // Running 600 ms of main-looper time lets the menu's opening work finish before any
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // When the menu opens, Evict from the first group shows and ItemCount from the second
        // group is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.Evict).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ItemCount).getVisibility());
        // addMore swaps the groups and stays visible, so it can swap them back.
        home.findViewById(R.id.addMore).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, home.findViewById(R.id.Evict).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ItemCount).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.addMore).getVisibility());

        home.findViewById(R.id.hitRate).performClick();
        // The metric button starts the picker with an explicit component, and its extras carry the
        // metric and the plugin id under upper-case keys.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InstanceSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("hitRate", pick.getStringExtra("METRIC"));
        assertEquals("6", pick.getStringExtra("PLUGINID"));
    }

    @Test
    public void instanceListShowsRegionCachesAndOpensSevenCharts() throws Exception {
        OcsHomeActivity home = openFromHome(OcsHomeActivity.class, "ocs", "6");
        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        // Idling commits the list fragment, so it can be found by its tag on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView instances = ((AbstractListFragment<?>) home.getSupportFragmentManager()
                .findFragmentByTag(HeaderMenu.MY_LIST.toString())).mContentListView;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than 2 means at least one cache row besides header and footer.
                return instances.getAdapter().getCount() > 2;
            }
        });
        // The region label uses ConstStore's display value for cn-beijing.
        assertEquals("OCS地域：" + ConstStore.getNormalValue("cn-beijing"),
                ((TextView) home.findViewById(R.id.regionName)).getText().toString());
        View row = instances.getAdapter().getView(1, null, instances);
        assertEquals("session-cache", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("带宽 10", ((TextView) row.findViewById(R.id.bandwidth)).getText().toString());
        // Bandwidth and capacity fill two views, and the capacity text starts with a comma and a
        // space.
        assertEquals(", 容量 1024", ((TextView) row.findViewById(R.id.capacity)).getText().toString());

        instances.performItemClick(row, 1, 0);
        OcsDetailActivity detail = next(OcsDetailActivity.class);
        assertEquals("session-cache", ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        final ListView charts = (ListView) detail.findViewById(R.id.detailListContent);
        assertEquals(1 + 7, charts.getAdapter().getCount()); // the empty header row and the charts
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This class's own chart helper takes raw adapter positions, so positions 1 to 7
                // are the charts after the header.
                for (int i = 1; i <= 7; i++) {
                    if (chart(charts, i).getData() == null) {
                        return false;
                    }
                }
                return true;
            }
        });

        // an alarm row reaches the same screen by the product's monitor action
        Intent alarm = new Intent("com.alibaba.cloud.console.plugins.ocs.monitor");
        // Only resolution is checked here; nothing is started.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(alarm, 0);
        assertEquals(OcsDetailActivity.class.getName(), info.activityInfo.name);
    }

    /**
     * Returns the chart of a fresh row at a raw adapter position, with the header counted.
     * Position 1 is therefore the first chart, whereas PluginScreens.chart counts from after the
     * header.
     */
    private static LineChart chart(ListView list, int position) {
        return (LineChart) list.getAdapter().getView(position, null, list).findViewById(R.id.chart);
    }
}
