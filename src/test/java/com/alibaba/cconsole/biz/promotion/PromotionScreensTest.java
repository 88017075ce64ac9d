/*
 * Exercises the invite-code screens reached from the Mine tab, with the app's test servers started
 * once for the class and a user signed in before each test. The invite row leads to
 * RecommendSecondActivity for an account that has a code, and to RecommendFirstActivity for one
 * that does not. Applying on the first screen finishes it and opens the second. The rebate amount
 * arrives after the screen opens, so both tests poll its text, and the rebate list is read only
 * once its rows have arrived.
 */
package com.alibaba.cconsole.biz.promotion;

import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.listOf;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.openMine;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.row;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.texts;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.profile.ProfileScreens;
import com.alibaba.cconsole.biz.promotion.activitys.RecommendFirstActivity;
import com.alibaba.cconsole.biz.promotion.activitys.RecommendListActivity;
import com.alibaba.cconsole.biz.promotion.activitys.RecommendSecondActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * The invite-code job from the Mine tab: a user with a code sees it with the rebate still to come
 * and the list of rebates; a user without one (a second account) applies and sees the code the
 * backend gave the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PromotionScreensTest {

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
        ProfileScreens.closeMain();
    }

    @Before
    public void signIn() {
        // Signs in the default account before every test; the second test signs in again as
        // another account.
        AppScreens.signIn();
    }

    @Test
    public void invitePageShowsCodeAndRebateThenTheRebateList() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.userInviteCodeView).performClick();
        RecommendSecondActivity invite = next(RecommendSecondActivity.class);
        // The code is on screen at once, while the rebate amount is loaded later and polled for
        // below.
        assertEquals("PROMO1001", ((TextView) invite.findViewById(R.id.myRecommend)).getText().toString());
        final TextView willGiveBack = (TextView) invite.findViewById(R.id.willGiveBack);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "200.00".equals(willGiveBack.getText().toString());
            }
        });
        // The amount is also kept in preferences under 1001money_will_back.
        assertEquals("200.00", MainApplication.prefs.getString("1001money_will_back", null));

        invite.findViewById(R.id.rebateArea).performClick();
        RecommendListActivity rebates = next(RecommendListActivity.class);
        ListView list = listOf(rebates);
        // Waits until the list holds two rows; texts then joins each row's texts with a bar, as
        // the expected strings show.
        waitForRows(list, 2);
        assertEquals("friend_a|将于2015-03-01返利|100.00", texts(row(list, 0)));
        assertEquals("friend_b|将于2015-05-01返利|100.00", texts(row(list, 1)));

        // opened three times, the share panel lists its platform once and shares from the open page
        for (int i = 0; i < 2; i++) {
            // Finishing and reopening the invite screen twice more checks that repeated openings
            // don't add the same platform to the share panel again.
            invite.finish();
            main.findViewById(R.id.userInviteCodeView).performClick();
            invite = next(RecommendSecondActivity.class);
        }
        invite.findViewById(R.id.btn_share).performClick();
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, platforms.getCount());
        assertEquals("支付宝", platforms.getAdapter().getItem(0));
        // Picking the only platform shares from the currently open invite page, and the share text
        // shows up under the APAPIFactory log tag.
        platforms.performItemClick(null, 0, 0);
        assertTrue(ShadowLog.getLogsForTag("APAPIFactory").get(0).msg.contains("示例平台9折推荐码"));
    }

    @Test
    public void userWithoutCodeAppliesThenSeesTheNewCode() throws Exception {
        // Account 1002 has no code yet, so the invite row opens the apply screen instead of the
        // code screen.
        AppScreens.signIn("1002", "new_user", "ec-new", "alt-new-1002");
        openMine().findViewById(R.id.userInviteCodeView).performClick();
        final RecommendFirstActivity first = next(RecommendFirstActivity.class);
        first.findViewById(R.id.btn_apply).performClick();
        // Waits for the apply screen to finish before taking the next started activity.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.isFinishing();
            }
        });
        RecommendSecondActivity invite = next(RecommendSecondActivity.class);
        assertEquals("PROMO1002", ((TextView) invite.findViewById(R.id.myRecommend)).getText().toString());
        final TextView willGiveBack = (TextView) invite.findViewById(R.id.willGiveBack);
        // A fresh code has nothing to give back yet, so the amount settles at 0.00.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0.00".equals(willGiveBack.getText().toString());
            }
        });
    }
}
