/*
 * Checks three gesture screens, using the shared draw helper and MainApplication.prefs as the
 * store. The setup test and the returning-user test both use uid "1001", whose prefs value is the
 * pattern saved as its dot indices. The module's LockSetupActivity and LockActivity are checked as
 * a pair: set a pattern, modify it by redrawing the old one, then unlock with the new one.
 */
package com.alibaba.cconsole;

import static com.alibaba.cconsole.AppScreens.draw;
import static com.alibaba.cconsole.AppScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.login.CheckPassActivity;
import com.alibaba.cconsole.biz.login.GraphicPassSetActivity;
import com.alibaba.cconsole.biz.login.InitActivity;
import com.alibaba.cconsole.component.guesturelock.LockActivity;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;
import com.alibaba.cconsole.component.guesturelock.LockSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The gesture rules the start path rests on: the setup takes only a drawing of 4 dots or more
 * confirmed by the same drawing, and the lock shown to a returning user counts misses and lets the
 * right drawing through. The module's lock opens with the drawing of its latest setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GestureLockTest {

    @Test
    public void setupRejectsShortAndUnconfirmedDrawings() {
        // The setup stores the pattern under the current uid, so a uid must be saved before the
        // activity is built.
        MainApplication.getmInstance().saveUserId("1001");
        GraphicPassSetActivity setup = Robolectric.buildActivity(GraphicPassSetActivity.class).setup().get();
        LockPatternView pattern = (LockPatternView) setup.findViewById(R.id.lock_pattern);
        TextView header = (TextView) setup.findViewById(R.id.gesturepwd_create_text);

        draw(pattern, 0, 1, 2);
        // Three dots are too few, and the message is formatted with the minimum of 4.
        assertEquals(setup.getString(R.string.lockpattern_recording_incorrect_too_short, 4), header.getText().toString());
        draw(pattern, 0, 1, 2, 5);
        // Four dots are accepted as a first drawing, and the header asks for the confirming
        // drawing.
        assertEquals(setup.getString(R.string.lock_enter_info_label2), header.getText().toString());
        draw(pattern, 0, 1, 2, 4);
        assertEquals(setup.getString(R.string.lock_ensure_error), header.getText().toString());
        // A confirming drawing that differs (ending at 4 instead of 5) saves nothing.
        assertEquals("", MainApplication.prefs.getString("1001", ""));

        setup.findViewById(R.id.reset_password_text).performClick();
        // Reset returns to the first-drawing prompt. After it, two equal drawings save "0367".
        assertEquals(setup.getString(R.string.lock_enter_info_label1), header.getText().toString());
        draw(pattern, 0, 3, 6, 7);
        draw(pattern, 0, 3, 6, 7);
        assertEquals("0367", MainApplication.prefs.getString("1001", ""));
    }

    @Test
    public void returningUserMustDrawTheStoredPattern() {
        MainApplication.getmInstance().saveUserId("1001");
        // Seeds a stored pattern plus the values InitActivity reads at launch, so that this start
        // leads to CheckPassActivity rather than the guide.
        MainApplication.prefs.edit().putString("1001", "01258").putLong("DesrroyTime", 0)
                .putInt("last_version_code", 1).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(InitActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        CheckPassActivity lock = next(CheckPassActivity.class);
        LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);

        draw(pattern, 0, 3, 6, 7);
        assertEquals(lock.getString(R.string.lock_error_times, 4),
                ((TextView) lock.findViewById(R.id.error_message)).getText().toString());
        // After one miss, "Timeout" holds 1, the error message is formatted with 4, and the lock
        // stays open for another drawing.
        assertEquals(1, MainApplication.prefs.getInt("Timeout", 0));
        assertFalse(lock.isFinishing());

        draw(pattern, 0, 1, 2, 5, 8);
        // The stored drawing resets the miss count to 0 and moves on to the main screen.
        assertEquals(0, MainApplication.prefs.getInt("Timeout", -1));
        next(MainActivity.class);
    }

    @Test
    public void moduleLockOpensWithTheLatestSetupDrawing() {
        LockPatternView pattern = (LockPatternView) Robolectric.buildActivity(LockSetupActivity.class).setup().get()
                .findViewById(R.id.lock_pattern);
        draw(pattern, 0, 1, 2);
        // Unlike the app's setup screen, this module reports a short drawing through a toast.
        assertEquals("至少连接4个点，请重新绘制", ShadowToast.getTextOfLatestToast());
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);

        Intent modify = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class)
                .putExtra(LockActivity.EXTRA_ACTION, LockActivity.ACTION_MODIFY);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, modify).setup().get();
        // In modify mode the lock first takes the current pattern, 0-1-2-5, and then opens the
        // setup again for a new one.
        draw((LockPatternView) lock.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
        pattern = (LockPatternView) next(LockSetupActivity.class).findViewById(R.id.lock_pattern);
        draw(pattern, 6, 7, 8, 5);
        draw(pattern, 6, 7, 8, 5);

        lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // A plain LockActivity accepts the drawing from the latest setup, 6-7-8-5, and opens the
        // main screen.
        draw((LockPatternView) lock.findViewById(R.id.lock_pattern), 6, 7, 8, 5);
        next(MainActivity.class);
    }
}
