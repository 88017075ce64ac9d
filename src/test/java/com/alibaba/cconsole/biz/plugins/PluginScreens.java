package com.alibaba.cconsole.biz.plugins;

import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.cache.bean.MonitorEntity;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.github.mikephil.charting.charts.LineChart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * What the plugin tests do on the plugin screens: open a plugin as the app's intents do for a
 * signed-in user, read the rows and charts of a list, wait for the network, pick a date.
 */
public final class PluginScreens {

    private PluginScreens() {
    }

    /**
     * Signs user 1001 in, resolves the intent as the app's implicit start does and builds the
     * activity it names, which must be of the given class.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        AppScreens.signIn();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(type.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Goes from the Home tab's icon of the named plugin to the plugin home the app's intent
     * resolves to, which must be of the given class.
     */
    public static <T extends Activity> T openFromHome(Class<T> type, String name, String pluginId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView plugins = (GridView) main.findViewById(R.id.pluginGridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plugins.getAdapter() != null && plugins.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < plugins.getAdapter().getCount(); i++) {
            View cell = plugins.getAdapter().getView(i, null, plugins);
            if (((TextView) cell.findViewById(R.id.title)).getText().toString().toLowerCase().contains(name)) {
                cell.findViewById(R.id.icon).performClick();
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.cloud.console.plugins." + name, intent.getAction());
        assertEquals(pluginId, intent.getStringExtra("pluginId"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(type.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the plugin home's tab. */
    public static ListView listOf(FragmentActivity home, HeaderMenu tab) {
        return ((AbstractListFragment<?>) home.getSupportFragmentManager().findFragmentByTag(tab.toString())).mContentListView;
    }

    /** Rows of the list's own adapter, without its header and footer. */
    public static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The chart a fresh row of the given item shows. */
    public static LineChart chart(ListView list, int item) {
        return (LineChart) list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list).findViewById(R.id.chart);
    }

    /** Whether the list holds that many charts, each with its data. */
    public static boolean allDrawn(ListView list, int count) {
        if (rows(list) != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (chart(list, i).getData() == null) {
                return false;
            }
        }
        return true;
    }

    /** Each row on screen shows the series of its own metric in its chart. */
    public static void assertRowsShowOwnSeries(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof MonitorEntity) {
                LineChart drawn = (LineChart) list.getChildAt(i).findViewById(R.id.chart);
                assertEquals(((MonitorEntity) item).mapResultList.map.keySet().iterator().next(),
                        drawn.getData().getDataSets().get(0).getLabel());
            }
        }
    }

    /** Picks a day on the date dialog shown last and confirms it. */
    public static void pickDate(Calendar day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
