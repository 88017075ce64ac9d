package com.alibaba.cconsole.biz.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.github.mikephil.charting.charts.LineChart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.backend.ConsoleBackend;
import standin.gateway.ChannelGateway;

/**
 * What the plugin tests do on the plugin screens: open a plugin as the app's intents do for a
 * signed-in user, read the rows and charts of a list, wait for the network, pick a date.
 */
public final class PluginScreens {

    private static ChannelGateway gateway;

    private PluginScreens() {
    }

    /**
     * Starts the channel gateway with the console backend behind it once for all plugin tests and
     * points the app at it. One gateway serves them all: the channel keeps the gateway's key from
     * its first config fetch for the rest of the run.
     */
    public static synchronized void startBackend() {
        if (gateway == null) {
            gateway = new ChannelGateway(new ConsoleBackend());
            gateway.start(0);
        }
        System.setProperty("cconsole.gateway", gateway.baseUrl());
    }

    /**
     * Signs user 1001 in, resolves the intent as the app's implicit start does and builds the
     * activity it names, which must be of the given class.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        MainApplication.getmInstance().saveUserId("1001");
        LoginEntiry login = new LoginEntiry();
        login.userId = "1001";
        login.sid = "sid-1001-test";
        login.nick = "demo";
        login.ecode = "demo-ecode";
        login.autoLoginToken = "demo-token";
        LoginDao.merge(login, true, false);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(type.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds and shows the activity the app started last, which must be of the given class.
     */
    public static <T extends Activity> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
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

    /** Picks a day on the date dialog shown last and confirms it. */
    public static void pickDate(Calendar day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; the app's network calls run on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
