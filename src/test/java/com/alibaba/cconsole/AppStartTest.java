/*
 * Drives the app's start path end to end under Robolectric, against the servers that AppScreens
 * starts once for the class and stops after it. The first test launches from the launcher intent.
 * It walks the splash, guide, sign-in and two-step gesture setup, then waits for the main screen's
 * Home data. The second test binds MFA, signs in from LoginActivity and enters a wrong code, then
 * the right one. It unbinds MFA in a finally block so that later tests see the default account.
 */
package com.alibaba.cconsole;

import static com.alibaba.cconsole.AppScreens.draw;
import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.login.CheckMFAActivity;
import com.alibaba.cconsole.biz.login.GraphicPassSetActivity;
import com.alibaba.cconsole.biz.login.InitActivity;
import com.alibaba.cconsole.biz.login.LoginActivity;
import com.alibaba.cconsole.biz.login.SlideForNewVersionActivity;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;
import com.alibaba.wireless.cdk.ui.edittext.LatticeEditText;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.ConsoleBackend;

/**
 * The start job: from the launcher a new user passes the splash and the new-version guide, signs
 * in on the login SDK's screen, is found without MFA (session_isMfaBinded), draws the same gesture
 * twice and lands on the main screen, whose Home tab is filled from the console backend. A user
 * with MFA bound types the device's code first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AppStartTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Test
    public void newUserSignsInSetsGestureAndReachesHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Checks the manifest: the launcher intent must resolve to InitActivity, or the walk below
        // starts from the wrong screen.
        assertEquals(InitActivity.class.getName(), info.activityInfo.name);

        Robolectric.buildActivity(InitActivity.class, launcher).setup();
        // Advances the paused main looper by 1.5 s of virtual time, so that delayed work posted by
        // InitActivity runs and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        SlideForNewVersionActivity guide = next(SlideForNewVersionActivity.class);
        guide.findViewById(R.id.slide_start_btn).performClick();
        // The guide leads back to InitActivity, which needs a second 1.5 s advance before it opens
        // the login screen.
        next(InitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        signIn(next(LoginActivity.class));

        GraphicPassSetActivity setup = next(GraphicPassSetActivity.class);
        LockPatternView pattern = (LockPatternView) setup.findViewById(R.id.lock_pattern);
        // The saved pattern is the dot indices in drawing order, so drawing 0, 1, 2, 5, 8 twice is
        // stored as "01258". The first drawing only switches the header to the confirm prompt.
        draw(pattern, 0, 1, 2, 5, 8);
        assertEquals(setup.getString(R.string.lock_enter_info_label2),
                ((TextView) setup.findViewById(R.id.gesturepwd_create_text)).getText().toString());
        draw(pattern, 0, 1, 2, 5, 8);
        assertEquals("01258", MainApplication.prefs.getString("1001", ""));

        final MainActivity main = next(MainActivity.class);
        final GridView plugins = (GridView) main.findViewById(R.id.pluginGridView);
        // Home fills in from replies that can arrive at different times, so three conditions are
        // polled together: entries in the plugin grid, the reminder count text and the balance
        // held by MainApplication.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plugins.getAdapter() != null && plugins.getAdapter().getCount() > 0
                        && ((TextView) main.findViewById(R.id.remind_count)).getText().length() > 0
                        && MainApplication.getmInstance().getBalance().length() > 0;
            }
        });
        assertEquals("1520.50", MainApplication.getmInstance().getBalance());
        assertTrue(((TextView) main.findViewById(R.id.name)).getText().toString().contains("demo"));
    }

    @Test
    public void mfaBoundUserRetypesAWrongCodeThenGoesOnToTheGesture() throws Exception {
        // The MFA flag is shared state outside this test, hence the try/finally that resets it
        // even when an assertion fails.
        AppScreens.bindMfa(true);
        try {
            signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
            final CheckMFAActivity mfa = next(CheckMFAActivity.class);
            final LatticeEditText code = (LatticeEditText) mfa.findViewById(R.id.et_verify_code);
            type(code, "000000");
            waitFor(() -> mfa.getString(R.string.mfa_code_error).equals(ShadowToast.getTextOfLatestToast()));
            // A rejected code empties the field and puts focus back on the first cell, so the next
            // type call starts again from the beginning.
            assertEquals("", code.getText());
            assertEquals(code.getChildAt(0), code.findFocus());

            // the code the backend holds for the account
            InputStreamReader data = new InputStreamReader(ConsoleBackend.class.getResourceAsStream("console-data.json"), "UTF-8");
            // Reads the correct code from the same console-data.json resource that ConsoleBackend
            // ships, at mfa.code, instead of repeating the value here.
            type(code, JsonParser.parseReader(data).getAsJsonObject().getAsJsonObject("mfa").get("code").getAsString());
            waitFor(mfa::isFinishing);
            next(GraphicPassSetActivity.class);
        } finally {
            AppScreens.bindMfa(false);
        }
    }

    /** Signs demo_user in on the login SDK's screen that the login screen opened. */
    private static void signIn(final LoginActivity loginActivity) throws Exception {
        // The credentials go into the login SDK's activity that LoginActivity started. The
        // LoginActivity passed in is only watched until it finishes.
        AliUserLoginActivity signIn = next(AliUserLoginActivity.class);
        ((EditText) signIn.findViewById(R.id.alimember_login_account)).setText("demo_user");
        ((EditText) signIn.findViewById(R.id.alimember_login_password)).setText("demo123");
        signIn.findViewById(R.id.alimember_login_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginActivity.isFinishing();
            }
        });
        assertEquals("1001", MainApplication.getmInstance().getCurrentUid());
    }

    /** Types the digits one by one into the code field's cell that has the focus. */
    private static void type(LatticeEditText code, String digits) {
        // findFocus is looked up again for each digit, so each digit goes to whichever cell the
        // field has focused at that moment rather than to one fixed cell.
        for (char digit : digits.toCharArray()) {
            ((EditText) code.findFocus()).append(String.valueOf(digit));
        }
        // Runs the work the edits posted before the caller polls for the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
