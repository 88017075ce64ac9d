/*
 * Opens two developer screens through intents that must resolve in the manifest, and checks what
 * they show. The test entry screen is checked for its groups and button labels, and for a case
 * that sees state left by another case. The nbcache screen is started and stopped once its log
 * shows step C. Its counters are checked, and so is a log that stops growing.
 */
package com.alibaba.cconsole;

import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.testentry.TestEntryActivity;
import com.taobao.nbcache.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The developer screens: the UI test entry shows the app's enabled test cases (package
 * com.alibaba.cconsole.test, see SampleCases) grouped and ordered by their annotation, passing on
 * the lifecycle and one shared cache; the nbcache test runs its fixed steps into the counters and
 * the log until Stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DevScreensTest {

    /**
     * Builds an explicit intent and asserts that the package manager resolves it to that class, so
     * a screen missing from the manifest fails here rather than later in setup.
     */
    private static Intent intentFor(Class<?> screen) {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), screen));
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void testEntryShowsEnabledCasesByGroupAndIndex() {
        TestEntryActivity entry = Robolectric.buildActivity(TestEntryActivity.class, intentFor(TestEntryActivity.class))
                .setup().get();
        ViewGroup cases = (ViewGroup) entry.findViewById(R.id.caseContainer);
        // Two group rows. In each row, child 0 holds the group label and the following children
        // are the case buttons in index order.
        assertEquals(2, cases.getChildCount());
        ViewGroup storage = (ViewGroup) cases.getChildAt(0);
        ViewGroup network = (ViewGroup) cases.getChildAt(1);
        assertEquals("存储", ((TextView) storage.findViewById(R.id.label)).getText().toString());
        assertEquals("Prefs resumed", ((Button) storage.getChildAt(1)).getText().toString());
        assertEquals("Cache resumed", ((Button) storage.getChildAt(2)).getText().toString());
        assertEquals("网络", ((TextView) network.findViewById(R.id.label)).getText().toString());
        // The network group holds its label and a single case button.
        assertEquals(2, network.getChildCount());

        storage.getChildAt(1).performClick();
        Button ping = (Button) network.getChildAt(1);
        ping.performClick();
        // The ping case reads what the Prefs case left behind, so clicking Prefs first shows that
        // the cache is shared across cases.
        assertEquals("Ping after Prefs", ping.getText().toString());
    }

    @Test
    public void nbcacheRunsFixedStepsUntilStop() throws Exception {
        final TestActivity test = Robolectric.buildActivity(TestActivity.class, intentFor(TestActivity.class))
                .setup().get();
        final TextView log = (TextView) test.findViewById(R.id.tv_log);
        test.findViewById(R.id.bt_start).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return log.getText().toString().contains("C");
            }
        });
        test.findViewById(R.id.bt_stop).performClick();
        // Counters read right after Stop: 8 in total, 2 succeeded and 1 failed.
        assertEquals("8", ((TextView) test.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("2", ((TextView) test.findViewById(R.id.tv_success)).getText().toString());
        assertEquals("1", ((TextView) test.findViewById(R.id.tv_fail)).getText().toString());

        // Real time passes and the queued main-looper work runs, so a step still pending after
        // Stop would show in the log. The exact three lines show that none was added.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A succ\nB succ\nC fail\n", log.getText().toString());
    }
}
