package com.alibaba.cconsole.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.common.AppConfig;
import com.alibaba.cconsole.component.b.LoginTokenStore;
import com.alibaba.cconsole.rpc.model.LoginModel;
import com.alibaba.cconsole.widget.footer.FooterMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.ConsoleBackend;
import standin.gateway.ChannelGateway;

/**
 * The main screen of a signed-in user: its Home tab fills from the console backend stand-in
 * (plugin grid, unread message badge, account figures) through the app's own RPC path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeTabTest {

    private static ChannelGateway gateway;

    @BeforeClass
    public static void startBackend() throws Exception {
        gateway = new ChannelGateway(new ConsoleBackend());
        gateway.start(0);
        System.setProperty(AppConfig.GATEWAY_PROPERTY, gateway.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        gateway.stop();
        System.clearProperty(AppConfig.GATEWAY_PROPERTY);
    }

    @Test
    public void homeTabShowsPluginsUnreadCountAndAccountFromBackend() throws Exception {
        MainApplication.getmInstance().saveUserId("1001");
        LoginModel login = new LoginModel();
        login.userId = "1001";
        login.nick = "demo_user";
        login.sid = "sid-1001-home";
        login.autoLoginToken = "alt-demo-1001";
        login.ecode = "ec-demo";
        new LoginTokenStore().storeToken(login);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.getSupportFragmentManager().findFragmentByTag(FooterMenu.HOME.toString()).getView();
        GridView plugins = (GridView) home.findViewById(R.id.pluginGridView);
        TextView badge = (TextView) home.findViewById(R.id.remind_count);
        TextView name = (TextView) home.findViewById(R.id.name);

        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (plugins.getAdapter().getCount() < 6
                || badge.getVisibility() != View.VISIBLE || !name.getText().toString().contains("demo"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(6, plugins.getAdapter().getCount());
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(name.getText().toString(), name.getText().toString().contains("demo"));
        assertEquals("￥356.78", ((TextView) home.findViewById(R.id.numOfMonthConsumption)).getText().toString());
        assertEquals("￥1520.50", ((TextView) home.findViewById(R.id.numOfaccountBalance)).getText().toString());
    }
}
