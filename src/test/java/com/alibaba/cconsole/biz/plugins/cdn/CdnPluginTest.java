/*
 * Drives the CDN plugin under Robolectric in two tests that share one class-wide setup. Each test
 * opens CdnHomeActivity through PluginScreens.open, which signs in, checks that the cdn plugin
 * intent resolves to that class, and builds the activity. Each test then polls with waitFor until
 * list rows and chart data have arrived. The follow test checks chart labels before and after a
 * long-press delete. The list test clicks a domain row, builds the detail activity from the
 * recorded started intent, and reloads its nine charts with two pickDate calls, first the start
 * day and then the stop day.
 */
package com.alibaba.cconsole.biz.plugins.cdn;

import static com.alibaba.cconsole.biz.plugins.PluginScreens.allDrawn;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.chart;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.listOf;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.open;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.pickDate;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.rows;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.plugins.cdn.home.CdnHomeActivity;
import com.alibaba.cconsole.biz.plugins.cdn.instance.detail.CdnDetailActivity;
import com.alibaba.cconsole.widget.header.HeaderMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The CDN plugin from the Home plugin's intent: the follow tab draws the followed charts and
 * deletes one on a long press; the list tab shows the domains (no region switcher) and opens a
 * domain's nine charts, which reload for a picked date range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CdnPluginTest {

    /**
     * Runs once before either test, and stopStandIns runs once after the last one, so both tests
     * share whatever AppScreens sets up here.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Test
    public void followTabDrawsChartsAndDeletesOnLongPress() throws Exception {
        // The pluginId extra of 7 travels with the implicit intent. open asserts that the intent
        // resolves to CdnHomeActivity before it creates, starts and resumes the activity.
        CdnHomeActivity home = open(CdnHomeActivity.class,
                new Intent("com.alibaba.cloud.console.plugins.cdn").putExtra("pluginId", "7"));
        final ListView list = listOf(home, HeaderMenu.MY_FOLLOW);
        // Both rows and both charts' data must be present before any label is read, because a row
        // can exist while its chart data is still null.
        waitFor(() -> rows(list) == 2 && chart(list, 0).getData() != null && chart(list, 1).getData() != null);
        assertEquals("QPS", chart(list, 0).getData().getDataSets().get(0).getLabel());
        assertEquals("hitRate", chart(list, 1).getData().getDataSets().get(0).getLabel());

        // long press on the first chart row (after the list's header), confirm
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // The confirm button belongs to the dialog that the long press just opened, so
        // getLatestDialog must be read right after the press.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The list reloads to one row after the delete. Waiting for chart data as well keeps the
        // label check from reading a chart that is still empty.
        waitFor(() -> rows(list) == 1 && chart(list, 0).getData() != null);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // Deleting item 0 (QPS) moves the former second row, hitRate, up to item 0.
        assertEquals("hitRate", chart(list, 0).getData().getDataSets().get(0).getLabel());
    }

    @Test
    public void listOpensDomainChartsForPickedRange() throws Exception {
        CdnHomeActivity home = open(CdnHomeActivity.class,
                new Intent("com.alibaba.cloud.console.plugins.cdn").putExtra("pluginId", "7"));
        // The header item switches to the list tab. Idling the main looper lets that fragment
        // change finish, so listOf can find the fragment by its tag.
        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = listOf(home, HeaderMenu.MY_LIST);
        // The CDN list tab hides the region switcher, while ECS shows it.
        assertEquals(View.GONE, home.findViewById(R.id.regionSwitcher).getVisibility());
        waitFor(() -> rows(list) == 1);
        // Adapter position 1 skips the header at position 0. A null convertView makes getView
        // build a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("static.example.com.w.cdngslb.com", ((TextView) row.findViewById(R.id.name)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The instanceId extra holds the bare domain, while the row and the detail title show the
        // longer name.
        assertEquals("static.example.com", intent.getStringExtra("instanceId"));
        // The click only records the started intent under Robolectric, so the test builds the
        // detail activity itself from that same intent.
        final CdnDetailActivity detail = Robolectric.buildActivity(CdnDetailActivity.class, intent).setup().get();
        assertEquals("static.example.com.w.cdngslb.com",
                ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        final ListView charts = (ListView) detail.findViewById(R.id.detailListContent);
        // allDrawn needs exactly nine rows, not counting header and footer, and chart data in each
        // of them before the first and last labels are checked.
        waitFor(() -> allDrawn(charts, 9));
        assertEquals("QPS", chart(charts, 0).getData().getDataSets().get(0).getLabel());
        assertEquals("codeOther", chart(charts, 8).getData().getDataSets().get(0).getLabel());

        // start 10 days back, stop today: the cursor shows the range from the day before the start
        // and the charts reload by day
        detail.findViewById(R.id.timepicker).performClick();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -10);
        pickDate(start);
        // The first pickDate answers the start-day dialog and the second answers the stop-day
        // dialog. Each call confirms with the positive button and idles the looper.
        pickDate(Calendar.getInstance());
        assertEquals(detail.getString(R.string.data_picker_confirm), ShadowToast.getTextOfLatestToast());
        TextView cursor = (TextView) detail.findViewById(R.id.dateCursor);
        // 86400000 ms is one day. A start of 10 March therefore expects 03-09, and the format
        // turns the millisecond value into a two-digit month and day.
        final String from = String.format("%1$tm-%1$td", start.getTimeInMillis() - 86400000L);
        assertEquals(from + " ~ " + String.format("%1$tm-%1$td", Calendar.getInstance()), cursor.getText().toString());
        // The reload counts as done only when the first chart's first x label equals that start
        // label.
        waitFor(() -> allDrawn(charts, 9) && from.equals(chart(charts, 0).getData().getXVals().get(0)));
    }
}
