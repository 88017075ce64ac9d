/*
 * Drives the OSS home screen under Robolectric, opened with plugin id "2": it switches to the list
 * tab, checks that the region switcher is hidden and waits for two bucket rows, then taps the
 * second row. On the detail screen it checks the bucket name passed as instanceId, waits for eight
 * drawn charts and checks the labels of the first and last. It then checks that the header and
 * date cursor swap on scroll and that the alarm-rule button passes the same bucket name on.
 * AppScreens.startStandIns runs once before the test and stopStandIns once after it.
 */
package com.alibaba.cconsole.biz.plugins.oss;

import static com.alibaba.cconsole.biz.plugins.PluginScreens.allDrawn;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.chart;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.listOf;
import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.biz.plugins.PluginScreens.open;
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
import com.alibaba.cconsole.biz.plugins.oss.home.OssHomeActivity;
import com.alibaba.cconsole.biz.profile.activity.AlarmRuleActivity;
import com.alibaba.cconsole.biz.plugins.oss.instance.detail.OssDetailActivity;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.widget.header.HeaderMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The OSS plugin: the list tab shows every bucket from the index call (no regions) and a bucket's
 * row opens its eight charts, asked for by the bucket's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class OssPluginTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Test
    public void listShowsBucketsAndOpensBucketCharts() throws Exception {
        OssHomeActivity home = open(OssHomeActivity.class,
                new Intent("com.alibaba.cloud.console.plugins.oss").putExtra("pluginId", "2"));
        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        // Idling the main looper runs the work the tab click posted, so the list tab is in place
        // before listOf reads it.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = listOf(home, HeaderMenu.MY_LIST);
        assertEquals(View.GONE, home.findViewById(R.id.regionSwitcher).getVisibility());
        // waitFor polls until the asynchronous load has put exactly two bucket rows in the list.
        waitFor(() -> rows(list) == 2);
        // Adding getHeaderViewsCount() skips the header views, so +1 picks the second data row
        // whatever the header count; with one header this is position 2.
        int position = list.getHeaderViewsCount() + 1;
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("demo-backup", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The region text is the mapped name of the bucket's region, followed by a full-width
        // comma.
        assertEquals(ConstStore.getNormalValue("cn-beijing") + "，", ((TextView) row.findViewById(R.id.region)).getText().toString());

        // The same position is passed as the item id; performItemClick goes through the list's
        // click listener, whose started activity next then picks up.
        list.performItemClick(row, position, position);
        OssDetailActivity detail = next(OssDetailActivity.class);
        assertEquals("demo-backup", detail.getIntent().getStringExtra("instanceId"));
        assertEquals("demo-backup", ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        final ListView charts = (ListView) detail.findViewById(R.id.detailListContent);
        waitFor(() -> allDrawn(charts, 8));
        assertEquals("GetRequest", chart(charts, 0).getData().getDataSets().get(0).getLabel());
        assertEquals("StorageUtilization", chart(charts, 7).getData().getDataSets().get(0).getLabel());

        // scrolling down swaps the header for the date cursor, scrolling back up swaps them again
        shadowOf(charts).getOnScrollListener().onScroll(charts, 1, 3, 9);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dateCursor).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.header).getVisibility());
        shadowOf(charts).getOnScrollListener().onScroll(charts, 0, 3, 9);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.header).getVisibility());

        // the bucket's alarm rules
        detail.findViewById(R.id.alertRule).performClick();
        // The alarm-rule screen must receive the bucket name, not a separate id, as its instanceId
        // extra.
        assertEquals("demo-backup", next(AlarmRuleActivity.class).getIntent().getStringExtra("instanceId"));
    }
}
