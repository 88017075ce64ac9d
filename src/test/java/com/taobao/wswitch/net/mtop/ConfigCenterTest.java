/*
 * Starts a local MtopEndpoint per test, points the cconsole.mtop.gateway property at it and
 * creates the client with the application, then drives the config center through its public entry
 * points. The first test requests tokens for three groups, waits until values can be read through
 * a_2.getInstance().getConfig, checks one broadcast and the saved preferences, then requests again
 * and reads the receipts the server collected. The second test feeds XcommandLoadTask parsed
 * command files and checks which version wins and which receipts arrive. await polls with
 * main-looper idles because the work runs on other threads and on the main looper.
 */
package com.taobao.wswitch.net.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.taobao.wswitch.a.a_2;
import com.taobao.wswitch.model.XcommandFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.ConsoleBackend;
import standin.backend.MtopEndpoint;

/**
 * The config center client: a token, then the groups' configs (inline or from the CDN), kept and
 * told to the group's listeners, with receipts back to the server; and pushed config changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {
    private final MtopEndpoint endpoint = new MtopEndpoint(new ConsoleBackend());
    private Application app;

    @Before
    public void setUp() throws Exception {
        endpoint.start(0);
        System.setProperty("cconsole.mtop.gateway", endpoint.url());
        app = RuntimeEnvironment.getApplication();
        // as at the app's start: the Mtop client is made with the application
        mtopsdk.mtop.b.a_2.instance(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("cconsole.mtop.gateway");
        endpoint.stop();
    }

    @Test
    public void groupsAreFetchedKeptToldAndReceipted() throws Exception {
        // The mapping is added before getIntentActionName is asked, and the receiver's filter uses
        // that returned action.
        a_2.getInstance().addIntentActionNameMapping(new String[] {"cconsole_home"});
        List<Intent> told = new ArrayList<>();
        // Records every intent delivered for the mapped action; registered as not exported.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter(a_2.getInstance().getIntentActionName("cconsole_home")), Context.RECEIVER_NOT_EXPORTED);
        // cconsole_broken is the group whose receipt later reports a failed CDN download.
        String[] groups = {"cconsole_home", "cconsole_message", "cconsole_broken"};

        ConfigTokenRequester.synConfigTokenRequest(groups, 0, "1.0.0");
        // The first fetch is finished once this value reads on; the later reads need no wait of
        // their own.
        await(() -> "on".equals(a_2.getInstance().getConfig(null, "cconsole_message", "pushSound", null)));
        // tipsCount comes back as 3 rather than its default, while the broken group gives only the
        // default.
        assertEquals("3", a_2.getInstance().getConfig(null, "cconsole_home", "tipsCount", "0"));
        assertEquals("none", a_2.getInstance().getConfig(null, "cconsole_broken", "any", "none"));
        // Only one intent reaches the receiver, which listens solely on the action mapped for
        // cconsole_home.
        await(() -> told.size() == 1);
        // The fetched message group is kept in the wswitch_configs preferences.
        assertTrue(app.getSharedPreferences("wswitch_configs", Context.MODE_PRIVATE).contains("cconsole_message"));

        // the receipts of the first fetch go with the next one
        ConfigTokenRequester.synConfigTokenRequest(groups, 0, "1.0.0");
        // Rebuilt on every poll from everything the server has received so far.
        List<String> receipts = new ArrayList<>();
        await(() -> {
            // Cleared so repeated polls do not count the same receipt twice.
            receipts.clear();
            for (JsonObject receipt : endpoint.sdk().receipts()) {
                // Only receipts for these three groups count; others the server holds are ignored.
                if (List.of(groups).contains(receipt.get("name").getAsString())) {
                    receipts.add(receipt.get("name").getAsString() + " " + receipt.get("version").getAsString() + " "
                            + (receipt.has("errorCode") ? receipt.get("errorCode").getAsString() : "ok"));
                }
            }
            // One receipt per group ends the wait.
            return receipts.size() == 3;
        });
        // Sorted so the comparison does not depend on arrival order; cconsole_broken sorts first.
        receipts.sort(null);
        assertEquals(List.of("cconsole_broken 1 CDN_FILE_DOWNLOAD_FAILED", "cconsole_home 5 ok", "cconsole_message 2 ok"),
                receipts);
    }

    @Test
    public void pushedNewerConfigIsTakenAndReceipted() throws Exception {
        // The CDN base is the gateway URL with /mtop replaced by /cdn/.
        String cdn = endpoint.url().replace("/mtop", "/cdn/");
        // execute().get() blocks until the load task finishes, so the new config is readable right
        // after.
        new XcommandLoadTask(files("[{\"g\":\"cconsole_feature\",\"v\":\"7\",\"i\":105,\"s\":0,\"r\":\"" + cdn
                + "xcommand-cconsole_feature-7.json\"}]")).execute().get();
        // Read right after get, with no wait, so the value is already stored when the task ends.
        assertEquals("on", a_2.getInstance().getConfig(null, "cconsole_feature", "newHome", null));
        // The receipt arrives later than the config, hence the wait.
        await(() -> endpoint.sdk().receipts().size() == 1);

        // an older version is passed over; a file the CDN lacks is receipted as failed
        new XcommandLoadTask(files("[{\"g\":\"cconsole_feature\",\"v\":\"6\",\"i\":105,\"s\":0,\"r\":\"" + cdn
                + "xcommand-cconsole_feature-6.json\"},{\"g\":\"cconsole_gone\",\"v\":\"1\",\"i\":106,\"s\":0,\"r\":\""
                + cdn + "none.json\"}]")).execute().get();
        // Version 6 is older than the stored 7, so the value stays as it was.
        assertEquals("on", a_2.getInstance().getConfig(null, "cconsole_feature", "newHome", null));
        // Only one receipt is added, the failed download; the passed-over older version adds none.
        await(() -> endpoint.sdk().receipts().size() == 2);
        // The first push's receipt is at index 0 and the failed one at index 1.
        JsonObject ok = endpoint.sdk().receipts().get(0);
        JsonObject failed = endpoint.sdk().receipts().get(1);
        // The version 7 receipt carries no errorCode.
        assertEquals("cconsole_feature 7 false", ok.get("name").getAsString() + " " + ok.get("version").getAsString()
                + " " + ok.has("errorCode"));
        assertEquals("cconsole_gone CDN_FILE_DOWNLOAD_FAILED", failed.get("name").getAsString() + " "
                + failed.get("errorCode").getAsString());
    }

    private static List<XcommandFile> files(String json) {
        // Parsed with fastjson into XcommandFile objects, the form XcommandLoadTask takes.
        return JSON.parseArray(json, XcommandFile.class);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // A 10 second deadline; each round idles the main looper, checks the condition and sleeps
        // 20 ms, and the condition is checked once more after the deadline passes before the error
        // is thrown.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
