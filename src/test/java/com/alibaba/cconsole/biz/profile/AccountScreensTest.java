/*
 * Tests the Mine tab's account screens and an alarm-rule screen with Robolectric, using
 * ProfileScreens to open the main screen and to read rows and texts. AppScreens.signIn runs before
 * each test and ProfileScreens.closeMain after it, so each test starts signed in with no main
 * screen left from the test before. The tests check the balance and owed figures against
 * MainApplication.prefs and MainApplication, the bills grouped into heads and commodity rows, and
 * the vouchers' expand, fold and status filter. They also check one alarm rule's texts, and that a
 * second sign-in sees a zero balance, no alarms and no unread messages.
 */
package com.alibaba.cconsole.biz.profile;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static com.alibaba.cconsole.AppScreens.clickText;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.listOf;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.mine;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.openMain;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.openMine;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.row;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.texts;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.waitForRows;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.whole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.profile.activity.AccountBalanceActivity;
import com.alibaba.cconsole.biz.profile.activity.AlarmRuleActivity;
import com.alibaba.cconsole.biz.profile.activity.MonthlyConsumptionActivity;
import com.alibaba.cconsole.biz.profile.activity.VoucherActivity;
import com.alibaba.cconsole.cache.dao.GeneralDao;
import com.alibaba.cconsole.cache.dao.MessageCenterDao;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The account jobs of the Mine tab, against the console backend: the balance with the owed amount,
 * the month's bills grouped by commodity, the vouchers by status; and an instance's alarm rules as
 * the plugin detail screens open them; a second account sees an empty account of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AccountScreensTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @After
    public void closeMain() {
        // openMain builds a new main screen in every test, so each one is destroyed here;
        // closeMain does nothing when none is open.
        ProfileScreens.closeMain();
    }

    @Before
    public void signIn() {
        // Runs before every test, so the screens open for a signed-in user.
        AppScreens.signIn();
    }

    @Test
    public void balanceShowsAccountFiguresAndUpdatesMineRow() throws Exception {
        MainActivity main = openMain();
        // The keys join "1001" and a field name; commit writes synchronously, so the values are in
        // place before mine redraws the tab.
        MainApplication.prefs.edit().putString("1001balance", "7.5").putString("1001owed_money", "2").commit();
        mine(main);
        // the Mine tab shows the stored figures: an owed amount before the balance
        assertTrue(texts(main.findViewById(R.id.userCountView)).contains("￥-2.00"));
        main.findViewById(R.id.userCountView).performClick();
        AccountBalanceActivity balance = next(AccountBalanceActivity.class);
        final TextView amount = (TextView) balance.findViewById(R.id.account_balance);
        final TextView owed = (TextView) balance.findViewById(R.id.owed_money);
        // The balance screen's own call replaces the stored figures, so the polling waits for
        // 1520.50 and an owed amount of 0.00.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "￥1520.50".equals(amount.getText().toString()) && "欠费：￥0.00".equals(owed.getText().toString());
            }
        });
        // The new figures are also kept on the application object, as strings with two decimals.
        assertEquals("1520.50", MainApplication.getmInstance().getBalance());
        assertEquals("0.00", MainApplication.getmInstance().getOwedMoney());
        // the bus tells the Mine tab, whose row shows the balance now that nothing is owed
        assertTrue(texts(main.findViewById(R.id.userCountView)).contains("￥1520.50"));
    }

    @Test
    public void monthlyConsumptionGroupsBillsByCommodityAndSumsTheMonth() throws Exception {
        openMine().findViewById(R.id.monthlyConsumptionView).performClick();
        MonthlyConsumptionActivity month = next(MonthlyConsumptionActivity.class);
        ListView bills = listOf(month);
        // Four rows: a head and two commodity rows for ECS, and one row for OSS.
        waitForRows(bills, 4);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()),
                ((TextView) month.findViewById(R.id.month)).getText().toString());
        // The month total 356.78 is 320.00 plus 36.78, and the ECS head's 320.00 is 300.00 plus
        // 20.00.
        assertEquals("￥356.78", ((TextView) month.findViewById(R.id.monthly_consumption)).getText().toString());
        // ECS has two commodities: a head with their sum, then each; OSS has one and stands alone
        assertEquals("云服务器ECS|￥320.00", texts(row(bills, 0)));
        assertEquals("云服务器ECS - 包年包月|￥300.00", texts(row(bills, 1)));
        assertEquals("云盘 - 按量付费|￥20.00", texts(row(bills, 2)));
        assertEquals("对象存储OSS|￥36.78", texts(row(bills, 3)));
        assertEquals("356.78", MainApplication.getmInstance().getMonthConsumption());
        // The value GeneralDao keeps under this key after grouping is checked as an exact string.
        assertEquals("1,4,ecs", GeneralDao.query("plugin_with_multiple_commodities").moduleData);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vouchersFollowTheStatusMenuAndRowsExpand() throws Exception {
        openMine().findViewById(R.id.userVoucherView).performClick();
        VoucherActivity vouchers = next(VoucherActivity.class);
        final ListView list = listOf(vouchers);
        waitForRows(list, 2);
        // startsWith checks only the leading texts of the first voucher row.
        assertTrue(texts(row(list, 0)).startsWith("￥100.00 / ￥100.00|可用|C0001|"));

        // a row grows to show its product and scene, a second tap folds it again
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getChildAt(1).findViewById(R.id.voucherViewItemChild);
        int folded = item.getHeight();
        assertTrue(whole((TextView) item.findViewById(R.id.scene)));
        // Each tap on the same child toggles the row, and 500 ms of looper time lets the height
        // change finish before the layout height is compared with the measured one.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(item.getLayoutParams().height > folded);
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(folded, item.getLayoutParams().height);

        // Each status pick reloads the list, and the header title then names the chosen status.
        pickStatus(vouchers, "已用");
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("C0003"));
        assertEquals("代金券类型 : 已用", ((TextView) vouchers.findViewById(R.id.common_header_title)).getText().toString());
        pickStatus(vouchers, "过期");
        // With no vouchers of this status, the no-results view shows the no_voucher_list text.
        waitForRows(list, 0);
        assertEquals(vouchers.getString(R.string.no_voucher_list),
                ((TextView) vouchers.findViewById(R.id.no_results)).getText().toString());
    }

    @Test
    public void alarmRuleScreenListsTheInstanceRules() throws Exception {
        // launch receives plugin id "1" and the instance id, as the plugin detail screens pass
        // them.
        AlarmRuleActivity.launch(openMine(), "1", "i-hz-web01");
        AlarmRuleActivity rules = next(AlarmRuleActivity.class);
        final ListView list = listOf(rules);
        waitForRows(list, 1);
        // state and enable badges, the expression's label and the metric's unit come from the code-conversion table
        assertEquals("监控项|CPU使用率|报警|启用|统计周期|5分钟|报警条件|平均值 >= 30%|维度|instanceId - i-hz-web01|重试次数|3次|通知对象|ops",
                texts(row(list, 0)));
        row(list, 0).findViewById(R.id.alarm_options).performClick();
        // The options button only shows this toast here, and the test opens no other screen from
        // it.
        assertEquals("请前往云监控PC端控制台操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondAccountHasAnEmptyAccountOfItsOwn() throws Exception {
        // Home's badge counts the unread messages of the user signed in: demo_user's 3, then none
        final TextView badge = (TextView) openMain().findViewById(R.id.remind_count);
        // Both the text and the visibility are polled, since the badge is updated after the
        // message counts arrive.
        waitFor(() -> "3".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        ProfileScreens.closeMain();
        // Signing in as a second user in the same test swaps the account before the next main
        // screen opens.
        AppScreens.signIn("1002", "new_user", "ec-new", "alt-new-1002");
        MainActivity main = openMain();
        assertEquals("0.00", MainApplication.getmInstance().getBalance());
        assertEquals("恭喜您，当前没有报警", texts(main.findViewById(R.id.monitorCount)));
        // the message center comes for this user, with nothing unread
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the two entries keeps the loop below from checking an empty or
                // partial table.
                return MessageCenterDao.queryAll().size() == 2;
            }
        });
        for (MessageCenterEntity center : MessageCenterDao.queryAll()) {
            assertEquals("0", center.unreadCount);
        }
        // Idling lets the screen apply the zero unread counts before the badge's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.remind_count).getVisibility());
    }

    private static void pickStatus(Activity vouchers, String status) {
        // Tapping the title opens the status popup, and clickText must find the status text there
        // or the assertion fails; 200 ms lets the reload start.
        vouchers.findViewById(R.id.common_header_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), status));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
