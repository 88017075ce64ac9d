/*
 * Drives the settings screens from the Mine tab through Robolectric, with a local push server and
 * the app's other test servers started once for the class and a user signed in before each test.
 * Each test opens settings through openSettings and then follows the app into each next screen
 * with AppScreens.next. The notice test first binds the channel service and waits until the
 * channel can communicate. It then watches the push server's recorded requests for the accept-time
 * body that each switch sends. The gesture test hands each CheckPassActivity's result back to the
 * security screen itself through returnResult.
 */
package com.alibaba.cconsole.biz.profile;

import static com.alibaba.cconsole.AppScreens.draw;
import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.openMine;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.texts;
import static com.alibaba.cconsole.biz.profile.ProfileScreens.whole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.core.ServiceContainer;
import com.alibaba.cchannel.kernel.ChannelServiceBinding;
import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.login.CheckPassActivity;
import com.alibaba.cconsole.biz.login.LoginActivity;
import com.alibaba.cconsole.biz.profile.activity.AboutActivity;
import com.alibaba.cconsole.biz.profile.activity.NoticeSettingActivity;
import com.alibaba.cconsole.biz.profile.activity.PasswordSettingActivity;
import com.alibaba.cconsole.biz.profile.activity.SettingActivity;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;
import com.alibaba.cpush.codec.InnerRequest;
import com.alibaba.wireless.cdk.ui.R2;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.push.PushServer;

/**
 * The settings jobs, from the Mine tab's settings row: the notice switches set the push channel's
 * accept time, the security screen turns the gesture lock off only after the gesture is drawn, the
 * manual update check (none for the newest version, the dialog for an older one), the about screen
 * and logging out; the screen's own header shows below the status bar with its rows' labels whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SettingScreensTest {

    /**
     * Shared by every test in the class; started in startStandIns and stopped in stopStandIns.
     */
    private static PushServer sPush;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // the push server the channel gateway's config names
        sPush = new PushServer();
        // Started on port 0, so its address is read back with sPush.address() only after start.
        sPush.start(0);
        // Set before AppScreens.startStandIns runs, so the address is in place for whatever reads
        // channel.push.servers.
        System.setProperty("channel.push.servers", sPush.address());
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
        sPush.stop();
        // Clearing the property keeps the stopped server's address from reaching other test
        // classes run in the same JVM.
        System.clearProperty("channel.push.servers");
    }

    @After
    public void closeMain() {
        // Runs after every test, pairing with the signIn done before each one.
        ProfileScreens.closeMain();
    }

    @Before
    public void signIn() {
        AppScreens.signIn();
        // Written before every test; the gesture test relies on the security screen starting with
        // its lock switch checked.
        MainApplication.prefs.edit().putString("1001", "01258").commit();
    }

    /**
     * Clicks the Mine tab's settings row and returns the SettingActivity that the click started.
     */
    private static SettingActivity openSettings() throws Exception {
        openMine().findViewById(R.id.settingView).performClick();
        return next(SettingActivity.class);
    }

    /** Plays the system's part in the app's channel binding and waits for the push connection. */
    private static ServiceController<ServiceContainer> connectChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the app's package for the current uid, so package lookups by the caller's uid
        // during binding find the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // Callers own the returned controller and must destroy it, as the notice test does in its
        // finally block.
        ServiceController<ServiceContainer> container = ChannelServiceBinding.connect(app);
        // Polls until the channel can communicate, so the accept-time requests that follow go over
        // a live push connection.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CloudChannel.getInstance().isReadyForCommunicate();
            }
        });
        return container;
    }

    @Test
    public void noticeSwitchesSetTheChannelAcceptTime() throws Exception {
        ServiceController<ServiceContainer> channel = connectChannel();
        try {
            openSettings().findViewById(R.id.moreNoticeView).performClick();
            NoticeSettingActivity notice = next(NoticeSettingActivity.class);
            CheckBox accept = (CheckBox) notice.findViewById(R.id.notify_remind);
            CheckBox daytime = (CheckBox) notice.findViewById(R.id.remind_time);
            // Defaults: notices accepted, the daytime window off but already listed as 8:00-21:00.
            assertTrue(accept.isChecked());
            assertFalse(daytime.isChecked());
            assertTrue(texts(notice.findViewById(R.id.ll_accept_time)).contains("8:00-21:00"));

            // Turning the daytime window on sends acceptType 1 with the 8:00 to 21:00 window and
            // stores the 1001accept_time flag.
            daytime.performClick();
            waitForAcceptTime("\"acceptType\":1,\"startHour\":8,\"startMinute\":0,\"endHour\":21,\"endMinute\":0");
            assertTrue(MainApplication.prefs.getBoolean("1001accept_time", false));
            // Turning notices off sends acceptType 0 with every time field zero, hides the window
            // row and stores accept_notice as false.
            accept.performClick();
            waitForAcceptTime("\"acceptType\":0,\"startHour\":0,\"startMinute\":0,\"endHour\":0,\"endMinute\":0");
            assertEquals(View.GONE, notice.findViewById(R.id.ll_accept_time).getVisibility());
            assertFalse(MainApplication.prefs.getBoolean("1001accept_notice", true));
        } finally {
            // Destroying the controller in finally unbinds the channel even when an assertion
            // fails, so later tests don't inherit a connected channel.
            channel.destroy();
        }
    }

    @Test
    public void gestureSwitchTurnsOffOnlyAfterTheGestureIsDrawn() throws Exception {
        openSettings().findViewById(R.id.moreSecurityView).performClick();
        PasswordSettingActivity security = next(PasswordSettingActivity.class);
        CheckBox lock = (CheckBox) security.findViewById(R.id.passCheckBox);
        assertTrue(lock.isChecked());

        // backing out of the gesture check leaves the lock on
        lock.performClick();
        // The click must have started the gesture check for a result, with Exec set to
        // mPassword_switch_Off.
        CheckPassActivity check = check(security, "mPassword_switch_Off");
        // Backing out finishes the check, and returnResult then delivers its result to the
        // security screen.
        check.onBackPressed();
        returnResult(security, check);
        assertTrue(lock.isChecked());

        lock.performClick();
        check = check(security, "mPassword_switch_Off");
        // Draws through cells 0, 1, 2, 5 and 8 of the check screen's lock view; the finished
        // check's code 1002 is what turns the switch off.
        draw((LockPatternView) check.findViewById(R.id.lock_pattern), 0, 1, 2, 5, 8);
        assertEquals(1002, shadowOf(check).getResultCode());
        returnResult(security, check);
        assertFalse(lock.isChecked());
        // The default of true makes this fail if the switch state was never written under
        // 1001.switch.
        assertFalse(MainApplication.prefs.getBoolean("1001.switch", true));
    }

    /**
     * Native graphics mode gives real layout and text measurement, which the position and
     * whole-label checks depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsShowsItsOwnHeaderBelowTheStatusBarAndWholeRows() throws Exception {
        // Shows the status bar so the window has a top inset; finally hides it again for the other
        // tests.
        AppScreens.showStatusBar(true);
        try {
            SettingActivity settings = openSettings();
            // Runs pending layout on the main looper before positions are measured.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(settings.getActionBar());
            int[] at = new int[2];
            settings.findViewById(R.id.common_header).getLocationInWindow(at);
            assertTrue(at[1] > 0);
            // The header's top in the window equals the top system inset, so it starts exactly at
            // the status bar's lower edge.
            assertEquals(settings.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop(), at[1]);
            assertTrue(whole((TextView) settings.findViewById(R.id.moreNoticeView).findViewById(R2.Id.itemContent)));
        } finally {
            AppScreens.showStatusBar(false);
        }
    }

    @Test
    public void updateCheckAboutAndLogout() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.moreUpgraView).performClick();
        // The update check ends asynchronously, so this polls for the toast saying the app already
        // has the newest version.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        settings.findViewById(R.id.moreAboutView).performClick();
        AboutActivity about = next(AboutActivity.class);
        assertTrue(texts(about.findViewById(R.id.version)).contains("V1.0"));

        // an older installed version is offered the newest one in the update dialog
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "0.9";
        // With versionName set to 0.9 the check sees an older installed version, so it opens the
        // update dialog for 1.0 instead of the toast.
        settings.findViewById(R.id.moreUpgraView).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("发现新版本 1.0", texts(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)));
        assertEquals("新版本：更稳定的控制台。", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_description)));

        // Logout asks for confirmation first; confirming leads to LoginActivity, clears the login
        // state and finishes the settings screen.
        settings.findViewById(R.id.logout_btn).performClick();
        assertEquals(settings.getString(R.string.logout_confim),
                texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_description)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        next(LoginActivity.class);
        assertFalse(MainApplication.getmInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    /** The gesture check the security screen asked for, with the action it names. */
    private static CheckPassActivity check(PasswordSettingActivity security, String exec) {
        // Consumes the security screen's next activity started for result, so each call pairs with
        // exactly one switch click.
        Intent intent = shadowOf(security).getNextStartedActivityForResult().intent;
        assertEquals(exec, intent.getStringExtra("Exec"));
        return Robolectric.buildActivity(CheckPassActivity.class, intent).setup().get();
    }

    /** Hands the finished gesture check's result back to the security screen (request 1000). */
    private static void returnResult(PasswordSettingActivity security, Activity check) {
        // Only a finishing check has its final result code and data set.
        assertTrue(check.isFinishing());
        // receiveResult finds the request by matching this intent against the one the security
        // screen started for result, so the check's own intent is passed back.
        shadowOf(security).receiveResult(check.getIntent(), shadowOf(check).getResultCode(),
                shadowOf(check).getResultIntent());
    }

    /**
     * Polls the push server's recorded requests for a setAppDeviceAcceptConfig call whose body
     * holds the given fragment; earlier requests stay in the list, so a fragment already sent
     * still matches.
     */
    private static void waitForAcceptTime(final String window) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (InnerRequest request : sPush.getInnerRequests()) {
                    if (request.url.endsWith("setAppDeviceAcceptConfig") && request.requestBody.contains(window)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
