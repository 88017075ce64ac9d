/*
 * Runs three ECS plugin journeys under Robolectric. The first goes from the Home grid's first icon
 * to EcsHomeActivity, its follow and instance tabs, and a region switch. The second follows a
 * metric through InstanceSelectActivity and unfollows it with a long press. The third goes from
 * the alarm list to EcsDetailActivity, where it checks stop and start, a picked date range and the
 * information page. Each test signs in first and polls asynchronous loads through waitFor-based
 * helpers. The home built by openEcsHome is kept in sHome, so closeHome can take it through its
 * teardown after every test.
 */
package com.alibaba.cconsole.biz.plugins.ecs;

import static com.alibaba.cconsole.AppScreens.clickText;
import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.allDrawn;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.assertRowsShowOwnSeries;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.chart;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.listOf;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.pickDate;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.ecs.home.EcsHomeActivity;
import com.alibaba.cconsole.biz.plugins.ecs.instance.detail.EcsDetailActivity;
import com.alibaba.cconsole.biz.plugins.ecs.instance.detail.EcsInstanceDetailActivity;
import com.alibaba.cconsole.biz.profile.activity.AlarmActivity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The ECS plugin jobs, each from the Home tab's ECS icon: the plugin home with its follow charts and
 * instance list, following and unfollowing a metric, and an instance's detail screen with its
 * actions, date range and information page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class EcsPluginTest {

    /**
     * Holds the controller of the home that openEcsHome built. It is null when the current test
     * did not open one, and closeHome relies on that.
     */
    private static ActivityController<EcsHomeActivity> sHome;

    /**
     * Runs once before every test in the class, and stopStandIns runs once after the last test.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    /** A signed-in user: the id and the session the token store hands to every call. */
    @Before
    public void signIn() {
        AppScreens.signIn();
    }

    /** Closes the plugin home as the app would, so its follow tab leaves the command bus. */
    @After
    public void closeHome() {
        // Tests that never called openEcsHome leave this null and skip the teardown.
        if (sHome != null) {
            // The lifecycle must go through pause, stop and destroy in this order. Resetting the
            // field to null keeps a later test from tearing the same home down twice.
            sHome.pause().stop().destroy();
            sHome = null;
        }
    }

    @Test
    public void homeShowsFollowChartsThenInstanceListAndOpensDetail() throws Exception {
        final EcsHomeActivity home = openEcsHome();
        final ListView charts = listOf(home, HeaderMenu.MY_FOLLOW);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count above 2 means at least one row besides header and footer. The first
                // chart's data is checked too, because a row can exist before its chart is filled.
                return charts.getAdapter().getCount() > 2 && chart(charts, 0).getData() != null;
            }
        });
        // the followed CPU table of i-hz-web01, drawn as one line of the backend's 12 points
        assertEquals(1, chart(charts, 0).getData().getDataSets().size());
        // Twelve y values on the single dataset means one value for each point of the followed
        // table.
        assertEquals(12, chart(charts, 0).getData().getDataSets().get(0).getYVals().size());

        // Idling after the tab click lets the list fragment attach, so listOf can look it up by
        // tag.
        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView instances = listOf(home, HeaderMenu.MY_LIST);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return instances.getAdapter().getCount() > 2;
            }
        });
        // the first region's two instances, the region named in the switcher
        assertEquals(2 + 2, instances.getAdapter().getCount());
        // Unlike CDN, the ECS list tab shows the region switcher and the region's name.
        assertEquals(View.VISIBLE, home.findViewById(R.id.regionSwitcher).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.regionName)).getText().toString().startsWith("ECS地域："));
        // Position 1 is the first instance, after the header at position 0.
        View row = instances.getAdapter().getView(1, null, instances);
        assertEquals("web-01", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The engine text is asserted exactly, including its trailing comma.
        assertEquals("公网 47.0.0.11，", ((TextView) row.findViewById(R.id.engine)).getText().toString());

        // another region from the switcher's menu: its instances replace the list
        home.findViewById(R.id.regionSwitcher).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // clickText searches the popup's content view for the region label. It returns whether it
        // found and clicked the label, so a missing region fails here.
        assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "华北2（北京）"));
        // Running 200 ms of main-looper time lets work that was delayed after the menu click take
        // place before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One header, one instance and one footer make 3, so the new region's single
                // instance has replaced the list.
                return instances.getAdapter().getCount() == 1 + 1 + 1;
            }
        });
        assertEquals("ECS地域：华北2（北京）", ((TextView) home.findViewById(R.id.regionName)).getText().toString());
        row = instances.getAdapter().getView(1, null, instances);
        assertEquals("app-01", ((TextView) row.findViewById(R.id.name)).getText().toString());

        instances.performItemClick(row, 1, 0);
        EcsDetailActivity detail = next(EcsDetailActivity.class);
        assertEquals("app-01", ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        // The chosen instance is running, so the detail screen shows stop and hides start.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.start).getVisibility());
    }

    @Test
    public void metricButtonFollowsChosenInstanceAndLongPressUnfollows() throws Exception {
        EcsHomeActivity home = openEcsHome();
        final ListView charts = listOf(home, HeaderMenu.MY_FOLLOW);
        // The test starts from one followed table plus header and footer.
        waitForCount(charts, 1 + 1 + 1);

        home.findViewById(R.id.MemoryUtilization).performClick();
        InstanceSelectActivity select = next(InstanceSelectActivity.class);
        ListView instances = ((PullToRefreshListView) select.findViewById(R.id.list_content)).getRefreshableView();
        // The picker lists three instances plus header and footer, which makes 5.
        waitForCount(instances, 1 + 3 + 1);
        Button confirm = (Button) select.findViewById(R.id.confirm);
        // Confirm stays disabled until an instance is picked.
        assertFalse(confirm.isEnabled());
        // Position 3 is the third instance. Picking it enables confirm and updates its label to
        // count 1 of the 3 instances.
        instances.performItemClick(instances.getAdapter().getView(3, null, instances), 3, 0);
        assertEquals("确定(1/3)", confirm.getText().toString());
        confirm.performClick();
        // Two followed tables plus header and footer make 4. The picker must be finishing once the
        // follow is saved.
        waitForCount(charts, 1 + 2 + 1);
        assertTrue(select.isFinishing());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new follow's chart loads after its row appears, so this waits for the chart
                // data itself.
                return chart(charts, 1).getData() != null;
            }
        });
        assertEquals(12, chart(charts, 1).getData().getDataSets().get(0).getYVals().size());
        // Each visible row's chart must carry the label of that row's own metric, so a chart
        // cannot have been drawn into a neighbouring row.
        assertRowsShowOwnSeries(charts);

        // long-press the new row, confirm: the follow is deleted and the list reloads
        charts.getOnItemLongClickListener().onItemLongClick(charts, null, 2, 2);
        // The long press at position 2 targets the second followed row, the new one, after the
        // header.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The reload leaves one followed table plus header and footer.
        waitForCount(charts, 1 + 1 + 1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmOpensDetailWhoseActionsDatesAndInfoWork() throws Exception {
        // openMain waits until the plugin grid has cells before the alarm counter is clicked.
        MainActivity main = openMain();
        main.findViewById(R.id.rl_monitor_count).performClick();
        AlarmActivity alarms = next(AlarmActivity.class);
        final ListView alarmList = ((PullToRefreshListView) alarms.findViewById(R.id.list_content)).getRefreshableView();
        waitForCount(alarmList, 1 + 4 + 1); // two plugin sections of one alarm each
        // Position 1 is the first section's header, so position 2 is that section's alarm.
        alarmList.performItemClick(alarmList.getAdapter().getView(2, null, alarmList), 2, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The alarm row starts an implicit monitor action, so the test resolves it as the package
        // manager would.
        assertEquals("com.alibaba.cloud.console.plugins.ecs.monitor", intent.getAction());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(EcsDetailActivity.class.getName(), info.activityInfo.name);
        // The detail activity is built from the recorded intent, so it sees the same extras the
        // alarm row sent.
        final EcsDetailActivity detail = Robolectric.buildActivity(EcsDetailActivity.class, intent).setup().get();

        // no status in the alarm's intent: the detail call names the instance and picks the buttons
        final TextView title = (TextView) detail.findViewById(R.id.instanceName);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "web-01".equals(title.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.start).getVisibility());
        final ListView charts = (ListView) detail.findViewById(R.id.detailListContent);
        // The header and all ten chart rows are present before any chart data arrives.
        assertEquals(1 + 10, charts.getAdapter().getCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // PluginScreens.chart adds the header count to the item index, so item 9 is the
                // tenth and last chart.
                return chart(charts, 9).getData() != null;
            }
        });
        // each x label is its point's own time as the backend sent it (from 00:00:00 on)
        List<Point> points = ((MonitorEntity) charts.getItemAtPosition(1)).mapResultList.map.values().iterator().next();
        for (int i = 0; i < points.size(); i++) {
            // A point's t holds seconds, so it is multiplied by 1000 before HH:mm formatting. For
            // example, t 90 becomes 90000 ms.
            assertEquals(new SimpleDateFormat("HH:mm").format(Long.parseLong(points.get(i).t) * 1000L),
                    chart(charts, 0).getData().getXVals().get(i));
        }

        // force stop asks twice, then the buttons offer start; start asks once and flips them back
        detail.findViewById(R.id.stop).performClick();
        // Clicking must_shutdown in the first dialog opens a second dialog, and the test reads
        // that dialog's description.
        ShadowDialog.getLatestDialog().findViewById(R.id.must_shutdown).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) second.findViewById(R.id.tv_description)).getText().toString().contains("强制停止"));
        second.findViewById(R.id.btn_confirm).performClick();
        // The stop result arrives asynchronously, so the test polls until start becomes visible.
        waitForVisible(detail.findViewById(R.id.start));
        assertEquals(View.GONE, detail.findViewById(R.id.stop).getVisibility());
        detail.findViewById(R.id.start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForVisible(detail.findViewById(R.id.stop));
        assertEquals(View.GONE, detail.findViewById(R.id.start).getVisibility());

        // scrolled down, a start day, then a stop day: the range from the day before the start day
        // shows, and each chart loads again into the row of its own metric
        charts.setSelection(5);
        // Idling lets the list apply setSelection, so the first visible position becomes 5.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.timepicker).performClick();
        Calendar start = Calendar.getInstance();
        // Two days back for the start means the label starts three days before today.
        start.add(Calendar.DAY_OF_YEAR, -2);
        pickDate(start);
        Calendar stop = Calendar.getInstance();
        pickDate(stop);
        SimpleDateFormat mmdd = new SimpleDateFormat("MM-dd");
        // Subtracting 86400000 ms moves the expected start label back by one day.
        assertEquals(mmdd.format(start.getTimeInMillis() - 86400000L) + " ~ " + mmdd.format(stop.getTime()),
                ((TextView) detail.findViewById(R.id.dateCursor)).getText().toString());
        assertEquals(detail.getString(R.string.data_picker_confirm), ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // allDrawn counts rows without header and footer, so the check wants ten charts,
                // each with data.
                return allDrawn(charts, 10);
            }
        });
        // The reload must keep the scroll position that was set before the date was picked.
        assertEquals(5, charts.getFirstVisiblePosition());
        // Rechecks the metric-to-chart pairing on the rows that are visible after scrolling.
        assertRowsShowOwnSeries(charts);

        // the information page, filled from the detail call
        detail.findViewById(R.id.instanceDetail).performClick();
        EcsInstanceDetailActivity info2 = next(EcsInstanceDetailActivity.class);
        final TextView cpu = (TextView) info2.findViewById(R.id.ecs_instance_cpu);
        // The information page fills from an asynchronous call, so the test waits for the CPU text
        // before reading any field.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cpu.getText().length() > 0;
            }
        });
        // These four fields show the values from the detail call.
        assertEquals("2核", cpu.getText().toString());
        assertEquals("4GB", ((TextView) info2.findViewById(R.id.ecs_instance_memory)).getText().toString());
        assertEquals("cn-hangzhou-b", ((TextView) info2.findViewById(R.id.ecs_instance_zone)).getText().toString());
        assertEquals("包年包月", ((TextView) info2.findViewById(R.id.ecs_instance_payment)).getText().toString());
    }

    /** Goes from the Home tab's ECS icon to the plugin home the app's intent resolves to. */
    private static EcsHomeActivity openEcsHome() throws Exception {
        // Unlike openFromHome, which matches a cell by its title, this helper takes grid cell 0 as
        // the ECS icon.
        MainActivity main = openMain();
        GridView plugins = (GridView) main.findViewById(R.id.pluginGridView);
        plugins.getAdapter().getView(0, null, plugins).findViewById(R.id.icon).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.cloud.console.plugins.ecs", intent.getAction());
        // The ECS plugin's id travels as the string extra pluginId, here 1.
        assertEquals("1", intent.getStringExtra("pluginId"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(EcsHomeActivity.class.getName(), info.activityInfo.name);
        // The controller is stored instead of only the activity, so closeHome can end the
        // activity's lifecycle.
        sHome = Robolectric.buildActivity(EcsHomeActivity.class, intent).setup();
        return sHome.get();
    }

    /**
     * Builds MainActivity and polls until its plugin grid has an adapter with at least one cell,
     * so grid and counter clicks find loaded content.
     */
    private static MainActivity openMain() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView plugins = (GridView) main.findViewById(R.id.pluginGridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plugins.getAdapter() != null && plugins.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /**
     * Polls until the adapter's count equals count exactly, with header and footer included in the
     * count.
     */
    private static void waitForCount(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Polls until the view is visible. It serves the stop and start buttons, whose state changes
     * arrive after a delay.
     */
    private static void waitForVisible(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

}
