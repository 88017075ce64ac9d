package com.alibaba.cconsole.biz.plugins.ecs;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.plugins.ecs.home.EcsHomeActivity;
import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.header.HeaderMenu;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.backend.ConsoleBackend;
import standin.backend.MtopEndpoint;
import standin.gateway.ChannelGateway;
import standin.login.LoginServer;

/**
 * The ECS plugin jobs, each from the Home tab's ECS icon: the plugin home with its follow charts and
 * instance list, following and unfollowing a metric, and an instance's detail screen with its
 * actions, date range and information page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class EcsPluginTest {

    private static ChannelGateway gateway;
    private static MtopEndpoint mtop;
    private static LoginServer login;

    @BeforeClass
    public static void startStandIns() throws Exception {
        ConsoleBackend backend = new ConsoleBackend();
        gateway = new ChannelGateway(backend);
        gateway.start(0);
        mtop = new MtopEndpoint(backend);
        mtop.start(0);
        login = new LoginServer();
        login.start(0);
        System.setProperty("cconsole.gateway", gateway.baseUrl());
        System.setProperty("cconsole.mtop.gateway", mtop.url());
        System.setProperty("cconsole.login.server", login.url());
    }

    @AfterClass
    public static void stopStandIns() {
        gateway.stop();
        mtop.stop();
        login.stop();
    }

    /** A signed-in user: the id and the session the token store hands to every call. */
    @Before
    public void signIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainApplication.getmInstance().saveUserId("1001");
        LoginEntiry entity = new LoginEntiry();
        entity.userId = "1001";
        entity.sid = "sid-1001-test";
        entity.nick = "demo_user";
        entity.ecode = "ec-demo";
        entity.autoLoginToken = "alt-demo-1001";
        LoginDao.merge(entity, true, false);
    }

    @Test
    public void homeShowsFollowChartsThenInstanceListAndOpensDetail() throws Exception {
        final EcsHomeActivity home = openEcsHome();
        final ListView charts = followList(home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return charts.getAdapter().getCount() > 2 && chart(charts, 1).getData() != null;
            }
        });
        // the followed CPU table of i-hz-web01, drawn as one line of the backend's 12 points
        assertEquals(1, chart(charts, 1).getData().getDataSets().size());
        assertEquals(12, chart(charts, 1).getData().getDataSets().get(0).getYVals().size());

        home.findViewById(HeaderMenu.MY_LIST.getId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView instances = listFragment(home, HeaderMenu.MY_LIST).mContentListView;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return instances.getAdapter().getCount() > 2;
            }
        });
        // the first region's two instances, the region named in the switcher
        assertEquals(2 + 2, instances.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.regionSwitcher).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.regionName)).getText().toString().startsWith("ECS地域："));
        View row = instances.getAdapter().getView(1, null, instances);
        assertEquals("web-01", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("公网 47.0.0.11，", ((TextView) row.findViewById(R.id.engine)).getText().toString());

        instances.performItemClick(row, 1, 0);
        com.alibaba.cconsole.biz.plugins.ecs.instance.detail.EcsDetailActivity detail =
                next(com.alibaba.cconsole.biz.plugins.ecs.instance.detail.EcsDetailActivity.class);
        assertEquals("web-01", ((TextView) detail.findViewById(R.id.instanceName)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.start).getVisibility());
    }

    /** Goes from the Home tab's ECS icon to the plugin home the app's intent resolves to. */
    private static EcsHomeActivity openEcsHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView plugins = (GridView) main.findViewById(R.id.pluginGridView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plugins.getAdapter() != null && plugins.getAdapter().getCount() > 0;
            }
        });
        plugins.getAdapter().getView(0, null, plugins).findViewById(R.id.icon).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.cloud.console.plugins.ecs", intent.getAction());
        assertEquals("1", intent.getStringExtra("pluginId"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(EcsHomeActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(EcsHomeActivity.class, intent).setup().get();
    }

    private static AbstractListFragment<?> listFragment(EcsHomeActivity home, HeaderMenu tab) {
        AbstractListFragment<?> fragment = (AbstractListFragment<?>) home.getSupportFragmentManager()
                .findFragmentByTag(tab.toString());
        assertNotNull(fragment);
        return fragment;
    }

    private static ListView followList(EcsHomeActivity home) {
        return listFragment(home, HeaderMenu.MY_FOLLOW).mContentListView;
    }

    /** The chart of a list row (position counts the pull-to-refresh header), as the adapter draws it. */
    private static LineChart chart(ListView list, int position) {
        return (LineChart) list.getAdapter().getView(position, null, list).findViewById(R.id.chart);
    }
}
