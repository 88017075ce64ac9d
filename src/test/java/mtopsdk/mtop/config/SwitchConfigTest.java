/*
 * Runs the Mtop SDK's switch config against a local gateway endpoint, with the Android main looper
 * under Robolectric. Before each test, setUp starts the endpoint and points the SDK at it through
 * the cconsole.mtop.gateway property, and tearDown undoes both. Results that arrive off the
 * calling thread are waited for with await, which keeps draining the main looper until a condition
 * holds or ten seconds pass.
 */
package mtopsdk.mtop.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.wswitch.net.mtop.ConfigTokenRequester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.mtop.global.ApiManager;
import standin.backend.ConsoleBackend;
import standin.backend.MtopEndpoint;

/**
 * The Mtop SDK's switch settings: the APIs checked by app key follow the config center's
 * "mtopsdk_android_switch" group, and API configs are kept per app version and read back at init.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigTest {
    private final MtopEndpoint endpoint = new MtopEndpoint(new ConsoleBackend());
    private Application app;

    @Before
    public void setUp() throws Exception {
        endpoint.start(0);
        System.setProperty("cconsole.mtop.gateway", endpoint.url());
        app = RuntimeEnvironment.getApplication();
        mtopsdk.mtop.b.a_2.instance(app);
    }

    @After
    public void tearDown() {
        // Cleared so that no later test sends requests to this endpoint after it is stopped.
        System.clearProperty("cconsole.mtop.gateway");
        endpoint.stop();
    }

    @Test
    public void switchGroupFromConfigCenterUpdatesSecurityApiList() throws Exception {
        SwitchConfigManager.getInstance().initConfigReceiverAndLoadLocalConfig();

        ConfigTokenRequester.synConfigTokenRequest(new String[] {"mtopsdk_android_switch"}, 0, null);
        // The group arrives asynchronously, so the test polls until the alarm API enters the
        // security set before it checks the excluded bill API.
        await(() -> ApiManager.getInstance().getSecurityApiSets().contains("mtop.cconsole.alarm.list"));
        // listed in both: the exclude list wins
        assertFalse(ApiManager.getInstance().getSecurityApiSets().contains("mtop.cconsole.bill.list"));
    }

    @Test
    public void apiConfigIsStoredAndReadBackAtInit() throws Exception {
        SwitchConfigManager manager = SwitchConfigManager.getInstance();
        ApiConfig config = new ApiConfig("mtop.cconsole.Bill.List", "1.0");
        config.configVersion = "4";
        config.configItems = Map.of("cacheTime", "60");
        manager.updataAndStoreApiConfig(config);
        // The in-memory entry is there at once, keyed by the lowercased API name followed by the
        // version: mtop.cconsole.Bill.List and 1.0 give mtop.cconsole.bill.list1.0.
        assertEquals("60", ApiManager.getInstance().getApiConfig("mtop.cconsole.bill.list1.0").getConfigItem("cacheTime"));
        // Writing to the store is not immediate, so the test waits until the stored entry shows
        // up.
        await(() -> ConfigStoreManager.getInstance().getAllConfigItems(app, manager.getApiConfigStoreName())
                .containsKey("mtop.cconsole.bill.list1.0"));

        // a config kept by an earlier run of the same app version
        ConfigStoreManager.getInstance().saveConfigItem(app, manager.getApiConfigStoreName(), "mtop.cconsole.alarm.list1.0",
                ConfigStoreManager.getInstance().getAllConfigItems(app, manager.getApiConfigStoreName())
                        .get("mtop.cconsole.bill.list1.0").replace("Bill.List", "Alarm.List"));
        // Loading again reads the store, where the copied entry's text still says
        // mtop.cconsole.Alarm.List. The loaded name keeps that case even though the lookup key is
        // lowercase.
        manager.initConfigReceiverAndLoadLocalConfig();
        ApiConfig loaded = ApiManager.getInstance().getApiConfig("mtop.cconsole.alarm.list1.0");
        assertEquals("mtop.cconsole.Alarm.List", loaded.apiName);
        assertEquals("4", loaded.configVersion);
        assertEquals("60", loaded.getConfigItem("cacheTime"));
        // Only the prefix is fixed; the rest of the store name is left unchecked.
        assertTrue(manager.getApiConfigStoreName().startsWith("ApiConfigStore"));
    }

    /**
     * Polls the condition every 20 ms for up to 10 s, idling the main looper before each check so
     * that tasks posted to it run. On timeout it throws AssertionError, which fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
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
