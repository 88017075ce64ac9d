/*
 * Checks two RDS home-screen flows under Robolectric, each opened through openFromHome with "rds"
 * and plugin id "4", after AppScreens.signIn has run before every test. The follow test waits for
 * the follow tab's chart row to hold 12 points and confirms the dialog a long press opens. It then
 * waits for the toast and the smaller row count, and checks the intent a metric button starts. The
 * list test checks the region caption and a row's name, engine and expiry text, then opens the
 * detail screen and waits for its five charts. It then picks a start and end day through pick and
 * waits for charts labelled by day. tab finds a tab's fragment by its HeaderMenu string tag, and
 * chart builds a row view to reach its LineChart.
 */
package com.alibaba.cconsole.biz.plugins.rds;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.common.activitys.InstanceSelectActivity;
import com.alibaba.cconsole.biz.plugins.rds.home.RdsHomeActivity;
import com.alibaba.cconsole.biz.plugins.rds.instance.detail.RdsDetailActivity;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.github.mikephil.charting.charts.LineChart;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The RDS plugin jobs from the Home tab's RDS icon: the follow tab draws the followed chart, a long
 * press unfollows it and a metric button opens the instance picker; the instance list shows the
 * region's databases and opens one's five charts, which reload for a picked date range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RdsPluginTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Before
    public void signIn() {
        AppScreens.signIn();
    }

    @Test
    public void followTabDrawsChartUnfollowsOnLongPressAndAddsByMetric() throws Exception {
        RdsHomeActivity home = openFromHome(RdsHomeActivity.class, "rds", "4");
        // tab finds the fragment by the menu entry's toString() tag, so the follow tab must
        // already be added when this runs.
        final ListView charts = tab(home, HeaderMenu.MY_FOLLOW).mContentListView;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count guard keeps chart from building a position past the adapter's end;
                // getData stays null until the chart's points have been set.
                return charts.getAdapter().getCount() > 2 && chart(charts, 1).getData() != null;
            }
        });
        // The first data set of the followed chart holds 12 y values.
        assertEquals(12, chart(charts, 1).getData().getDataSets().get(0).getYVals().size());

        View row = charts.getAdapter().getView(1, null, charts);
        // The long-click listener is called directly with position 1 and id 0, so the dialog it
        // shows is the latest one ShadowDialog tracks.
        charts.getOnItemLongClickListener().onItemLongClick(charts, row, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.current_monitor_del_confirm),
                ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the toast shows that the delete returned, and the
                // count dropping from over two to two shows that the row left the adapter.
                return "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && charts.getAdapter().getCount() == 2;
            }
        });

        home.findViewById(R.id.ConnectionUsage).performClick();
        // getNextStartedActivity takes the next intent off the application's queue of started
        // activities, which here is the one the metric button fired.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InstanceSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("ConnectionUsage", pick.getStringExtra("METRIC"));
        // The picker receives both the metric name and the plugin id as string extras.
        assertEquals("4", pick.getStringExtra("PLUGINID"));
    }

    @Test
    public void instanceListOpensDetailWhoseChartsReloadForPickedRange() throws Exception {
        RdsHomeActivity home = openFromHome(RdsHomeActivity.class, "rds", "4");
        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView instances = tab(home, HeaderMenu.MY_LIST).mContentListView;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return instances.getAdapter().getCount() > 2;
            }
        });
        // The caption joins a fixed prefix and the mapped name of the default region.
        assertEquals("RDS地域：" + ConstStore.getNormalValue("cn-hangzhou"),
                ((TextView) home.findViewById(R.id.regionName)).getText().toString());
        View row = instances.getAdapter().getView(1, null, instances);
        // The name carries the role from the "rds" prefix table in brackets before the instance
        // name.
        assertEquals("[" + ConstStore.getValeByPrefix("rds", "Primary") + "] orders",
                ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("MySQL", ((TextView) row.findViewById(R.id.engine)).getText().toString());
        assertEquals("已过期", ((TextView) row.findViewById(R.id.openingTime)).getText().toString());

        // The row view and position 1 used to read the texts are also the ones clicked, so the
        // detail screen opens for the instance named orders.
        instances.performItemClick(row, 1, 0);
        RdsDetailActivity detail = next(RdsDetailActivity.class);
        assertEquals("orders", ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        final ListView charts = (ListView) detail.findViewById(R.id.detailListContent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 1; i <= 5; i++) { // after the empty header row
                    if (chart(charts, i).getData() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Position 2 is the second chart after the header row, and its title text is the one
        // compared.
        assertEquals("CPU使用率", ((TextView) charts.getAdapter().getView(2, null, charts)
                .findViewById(R.id.chartName)).getText().toString());

        // start 20 days ago, stop yesterday: the cursor names the new range and every chart is drawn
        // again from the new window's data, whose labels are days instead of hours
        TextView cursor = (TextView) detail.findViewById(R.id.dateCursor);
        // The cursor text is kept from before the pick, so the check below shows the new range
        // replaced it.
        String today = cursor.getText().toString();
        // Before the pick, the last chart's first x label contains a colon, as time-of-day labels
        // do.
        assertTrue(chart(charts, 5).getData().getXVals().get(0).contains(":"));
        detail.findViewById(R.id.timepicker).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -20);
        pick(detail, day);
        // The calendar starts 20 days back, and adding 19 leaves it one day back, yesterday, which
        // is the end day the cursor must show in MM-dd form.
        day.add(Calendar.DAY_OF_YEAR, 19);
        pick(detail, day);
        assertNotEquals(today, cursor.getText().toString());
        assertTrue(cursor.getText().toString().endsWith(" ~ " + new SimpleDateFormat("MM-dd").format(day.getTime())));
        // A toast with the confirm string marks that the screen accepted the two-day range.
        assertEquals(detail.getString(R.string.data_picker_confirm), ShadowToast.getTextOfLatestToast());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LineChart last = chart(charts, 5);
                // A first label of two digits, a dash and two digits shows that the chart was
                // redrawn from the new window's day-labelled data.
                return last.getData() != null && last.getData().getXVals().get(0).matches("\\d\\d-\\d\\d");
            }
        });
    }

    /** Sets the day on the date picker the screen shows last and confirms it. */
    private static void pick(RdsDetailActivity detail, Calendar day) {
        // Idling first lets the timepicker click, or the previous confirm, show the picker
        // fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("startTimePicker");
        // The library fragment's dialog is cast to the platform DatePickerDialog so that its date
        // and buttons can be driven directly.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) picker.getDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the fields pass through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Clicking the positive button runs the date-set callback, and idling afterwards lets the
        // screen apply it before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null if no fragment carries the tag, in which case the caller's mContentListView
     * read throws.
     */
    private static AbstractListFragment<?> tab(RdsHomeActivity home, HeaderMenu tab) {
        return (AbstractListFragment<?>) home.getSupportFragmentManager().findFragmentByTag(tab.toString());
    }

    /**
     * Each call builds a fresh row with no convertView, so it reflects the adapter's current data
     * rather than a recycled view.
     */
    private static LineChart chart(ListView list, int position) {
        return (LineChart) list.getAdapter().getView(position, null, list).findViewById(R.id.chart);
    }
}
