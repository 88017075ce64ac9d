/*
 * Tests the main screen's EXPLORER and MINE footer tabs and the Home alarm row. Before each test a
 * signed-in MainActivity is built, and the test waits until the app holds a balance and the alarm
 * row has a click listener. After each test the screen is paused, stopped and destroyed. tab()
 * switches the footer and returns the shown fragment by its tag. texts() flattens a view's text
 * for comparing whole rows. Screens opened from a row are taken with AppScreens.next.
 */
package com.alibaba.cconsole.biz.home;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.profile.activity.AccountBalanceActivity;
import com.alibaba.cconsole.biz.profile.activity.AlarmActivity;
import com.alibaba.cconsole.widget.AbstractListFragment;
import com.alibaba.cconsole.widget.footer.FooterMenu;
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

/**
 * The main screen's other jobs once the Home tab has the account: the footer's EXPLORER tab with
 * the explorer cards, the MINE tab with the account rows and a row's screen, and the Home alarm
 * row's list of alarms grouped by plugin, whose rows open the plugin's monitor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeTabsTest {

    private ActivityController<MainActivity> mMain;

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    /** A signed-in user on the main screen, once the Home tab has the account. */
    @Before
    public void openMain() throws Exception {
        AppScreens.signIn();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions are needed: the balance shows the Home tab's account load is done, and
        // the listener shows the alarm row can already be tapped.
        waitFor(() -> MainApplication.getmInstance().getBalance().length() > 0
                && mMain.get().findViewById(R.id.rl_monitor_count).hasOnClickListeners());
    }

    /** Closes the main screen as the app would, so its tabs leave the command bus. */
    @After
    public void closeMain() {
        mMain.pause().stop().destroy();
    }

    @Test
    public void explorerTabShowsTheCards() throws Exception {
        // The list view is reached through AbstractListFragment, which holds mContentListView.
        final ListView cards = ((AbstractListFragment<?>) tab(FooterMenu.EXPLORER)).mContentListView;
        // The count comes through the list's adapter, which includes header and footer rows: 1 + 2
        // + 1 means two cards between one header and one footer, so position 1 is the first card.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1 + 2 + 1);
        View card = cards.getAdapter().getView(1, null, cards);
        assertEquals("help", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("帮助中心", ((TextView) card.findViewById(R.id.tv_description)).getText().toString());
        // Showing a tab hides the Home fragment rather than removing it.
        assertTrue(mMain.get().getSupportFragmentManager().findFragmentByTag(FooterMenu.HOME.toString()).isHidden());
    }

    @Test
    public void mineTabShowsAccountRowsAndBalanceRowOpensBalance() throws Exception {
        View mine = tab(FooterMenu.MINE).getView();
        assertEquals("您好，demo", ((TextView) mine.findViewById(R.id.name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) mine.findViewById(R.id.email)).getText().toString());
        assertTrue(texts(mine.findViewById(R.id.monthlyConsumptionView)).contains("￥356.78"));
        assertTrue(texts(mine.findViewById(R.id.userCountView)).contains("￥1520.50"));
        assertTrue(texts(mine.findViewById(R.id.userVoucherView)).contains("2 张可用"));

        // Tapping the balance row opens the balance screen, which shows the same amount.
        mine.findViewById(R.id.userCountView).performClick();
        AccountBalanceActivity balance = next(AccountBalanceActivity.class);
        assertEquals("￥1520.50", ((TextView) balance.findViewById(R.id.account_balance)).getText().toString());
    }

    @Test
    public void alarmRowListsAlarmsByPluginAndRowOpensPluginMonitor() throws Exception {
        mMain.get().findViewById(R.id.rl_monitor_count).performClick();
        AlarmActivity alarms = next(AlarmActivity.class);
        final ListView list = ((PullToRefreshListView) alarms.findViewById(R.id.list_content)).getRefreshableView();
        // 1 + 4 + 1 is one header, four rows and one footer; positions 1 to 4 are the ECS header,
        // its alarm, the RDS header and its alarm.
        waitFor(() -> list.getAdapter().getCount() == 1 + 4 + 1);
        // a header per plugin, each over its own alarm in state ALARM
        assertEquals("云服务器ECS", texts(list.getAdapter().getView(1, null, list)));
        View alarm = list.getAdapter().getView(2, null, list);
        // texts() joins the pieces with no separator, which is why "i-hz-web01" and "平均值" touch.
        assertEquals("CPU使用率 / i-hz-web01平均值 >= 30%", texts(alarm));
        assertNotNull(((ImageView) alarm.findViewById(R.id.rule_status)).getDrawable());
        assertEquals("云数据库RDS", texts(list.getAdapter().getView(3, null, list)));
        assertTrue(texts(list.getAdapter().getView(4, null, list)).contains("rm-hz-001"));

        // A plugin header at position 3 starts nothing, while the alarm at position 4 starts the
        // plugin's monitor with its plugin and instance ids.
        list.performItemClick(null, 3, 3);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.performItemClick(null, 4, 4);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.alibaba.cloud.console.plugins.rds.monitor", intent.getAction());
        assertEquals("4", intent.getStringExtra("pluginId"));
        assertEquals("rm-hz-001", intent.getStringExtra("instanceId"));
    }

    /** Taps the footer's tab and returns the fragment it shows. */
    private android.support.v4.app.Fragment tab(FooterMenu menu) {
        // Each footer entry's id is the id of its tab view.
        mMain.get().findViewById(menu.getId()).performClick();
        // Idling commits the fragment transaction the click posted, so the lookup by tag finds the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return mMain.get().getSupportFragmentManager().findFragmentByTag(menu.toString());
    }

    /** The texts the view's text views show, one after another. */
    private static String texts(View v) {
        // A TextView gives its text; a ViewGroup joins its children's texts depth first in child
        // order; any other view gives "".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts.toString();
    }
}
