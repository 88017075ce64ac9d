/*
 * Drives the cloud channel's HTTP paths under Robolectric against a ChannelGateway running
 * locally. setUp fakes the manifest meta-data with an app key and secret, starts the gateway,
 * points the config, sid and RPC URLs at it and clears the cached security box. Each test then
 * calls init and either waits on stored preferences or sends a request through
 * HttpRPCSerivceClient, whose callback fills a Result. waitFor polls a condition while idling the
 * main looper, so callbacks posted there get to run. KernelDouble answers the service binding in
 * the sid-invalid test and records the sid it is told to reconnect with.
 */
package com.alibaba.cchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.cchannel.core.IChannelService;
import com.alibaba.cchannel.core.ServiceContainer;
import com.alibaba.cchannel.core.task.RunnableCallbackAdapter;
import com.alibaba.cchannel.kernel.ChannelService;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.TcpResponse;
import com.alibaba.cchannel.rpc.impl.HttpRPCSerivceClient;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cchannel.utils.DynamicLibLoaderUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.gateway.ChannelGateway;
import standin.gateway.RpcHandler;

/**
 * The channel's HTTP jobs against the gateway stand-in: init (config and sid), RPC through /g,
 * sid re-fetch on 401, network failure, and the sid refresh on CHANNEL_SID_INVALID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudChannelHttpTest {

    private Application app;
    /**
     * Replaced by startGateway, so tearDown always stops the instance the test last started.
     */
    private ChannelGateway gateway;
    /**
     * The app's default preferences, where the SDK keeps the sid and app_id that the tests read
     * and seed.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // What the manifest's meta-data gives the SDK when the security guard holds no keys.
        Bundle meta = new Bundle();
        meta.putString("com.alibaba.app.appkey", "test-app-key");
        meta.putString("com.alibaba.app.appsecret", "test-app-secret");
        // Written into the package manager's own PackageInfo, so the SDK reads these values as the
        // app's meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // With no handler the gateway echoes each RPC's resource, version, headers and params
        // under data, as rpcReachesGatewayAndReplyComesBack checks.
        startGateway(null);
        // The holder keeps the first box for the life of the class loader, which spans tests.
        Field box = SecurityBoxHolder.class.getDeclaredField("securityBox");
        box.setAccessible(true);
        // Setting the static field to null makes the SDK build a fresh box, not reuse one left
        // over from an earlier test.
        box.set(null, null);
    }

    private void startGateway(RpcHandler handler) throws Exception {
        gateway = new ChannelGateway(handler);
        // Started before the URLs are set, because they are built from baseUrl.
        gateway.start(0);
        // Overrides the config, sid and RPC endpoints with paths on the local gateway; every
        // request count the tests assert depends on all three pointing there.
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_CONFIG_FETCH_URL, gateway.baseUrl() + ChannelGateway.CONFIG_PATH);
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_SID_FETCH_URL, gateway.baseUrl() + ChannelGateway.SID_PATH);
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_RPC_HTTP_GATEWAY, gateway.baseUrl() + ChannelGateway.RPC_PATH);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void initFetchesConfigAndSid() throws Exception {
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        // The sid arrives asynchronously, so the test polls until a non-empty sid is stored.
        waitFor(() -> !prefs.getString("sid", "").isEmpty());

        assertEquals(1, gateway.getSidFetchCount());
        // The test expects 2 under PLATFORM_CACHE_KEY in the connection_info preferences after
        // init with Platform.ALIYUN.
        assertEquals(2, app.getSharedPreferences("connection_info", 0).getInt("PLATFORM_CACHE_KEY", 0));
        assertTrue(prefs.getInt("app_id", 0) > 0);
        // The fetched config is stored as a JSON file in the dynamic library cache directory;
        // reading it back shows a certificate public key and a device id were kept.
        File cfg = new File(DynamicLibLoaderUtils.getCachePath(app), "ONLINE_18_2_new.cfg");
        JSONObject config = new JSONObject(new String(java.nio.file.Files.readAllBytes(cfg.toPath()), "UTF-8"));
        assertTrue(config.getString("pubkey").startsWith("-----BEGIN CERTIFICATE-----"));
        assertTrue(config.getString("deviceId").length() > 0);
    }

    @Test
    public void rpcReachesGatewayAndReplyComesBack() throws Exception {
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        // The request carries a resource, version, header and parameter so each can be checked in
        // the echoed reply.
        Result result = call(new ServiceRequest().setResource("biz_ecs_startInstance").setVersion("1.0.1")
                .addStringHeader("accessToken", "token-1").addParameters("instanceId", "i-42"));

        assertEquals(200, result.response.getServiceStatusCode());
        JSONObject data = new JSONObject(result.response.asJSONString()).getJSONObject("data");
        assertEquals("biz_ecs_startInstance", data.getString("resource"));
        assertEquals("1.0.1", data.getString("version"));
        assertEquals("token-1", data.getJSONObject("headers").getString("accessToken"));
        assertEquals("i-42", data.getJSONObject("params").getString("instanceId"));
    }

    @Test
    public void unauthorizedMakesClientFetchNewSidAndSendAgain() throws Exception {
        // A stale sid is stored before init so the first RPC goes out with it and is refused with
        // 401.
        prefs.edit().putString("sid", "stale-sid").commit();
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        Result result = call(new ServiceRequest().setResource("biz_ecs_index").addStringHeader("accessToken", ""));

        assertNotNull(result.response);
        // Exactly two RPCs and one sid fetch reach the gateway: the refused call, then the same
        // call sent again after the new sid is fetched and stored.
        assertEquals(2, gateway.getRpcCount());
        assertEquals(1, gateway.getSidFetchCount());
        assertNotEquals("stale-sid", prefs.getString("sid", ""));
    }

    @Test
    public void unreachableGatewayEndsInNetworkException() throws Exception {
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        // Set after init, so init itself still used the local gateway; the .invalid domain never
        // resolves, so the call fails before any reply.
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_RPC_HTTP_GATEWAY, "http://gateway.invalid/g");
        Result result = call(new ServiceRequest().setResource("biz_ecs_index"));

        // A connection failure is reported through networkException, not onFailed, and leaves the
        // response null.
        assertTrue(result.networkException);
        assertNull(result.response);
    }

    @Test
    public void serviceErrorStatusEndsInFailedCallback() throws Exception {
        // The running gateway is replaced by one whose RPC handler throws on every call.
        gateway.stop();
        startGateway((resource, version, headers, body) -> {
            throw new IllegalStateException("backend down");
        });
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        Result result = call(new ServiceRequest().setResource("biz_ecs_index"));

        // The handler's exception reaches the client as an error status, reported through onFailed
        // with a cause of type SERVICE_UNAVAILABLE.
        assertEquals(ServiceInvokeException.ServiceInvokeExceptionType.SERVICE_UNAVAILABLE,
                     ((ServiceInvokeException) result.failure.getCause()).getExceptionType());
    }

    @Test
    public void sidInvalidBroadcastMakesProviderFetchNewSid() throws Exception {
        prefs.edit().putString("sid", "old-sid").commit();
        // The double records the sid passed to reconnect, which is how the test sees the provider
        // act on the broadcast.
        KernelDouble kernel = new KernelDouble(app.getPackageName());
        // Binding to ServiceContainer now yields the double, so register talks to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceContainer.class), kernel);
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        // A one-element array lets the anonymous callback set a flag the test thread can read.
        final boolean[] registered = new boolean[1];
        CloudChannel.getInstance().register(app, new RunnableCallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                registered[0] = true;
            }
        });
        waitFor(() -> registered[0]);
        // A sid was stored before init, and no fetch happened during init or register, so later
        // counts come only from the broadcasts.
        assertEquals(0, gateway.getSidFetchCount());

        // Robolectric hands the receiver the sender's context, which the SDK acts on only if it is
        // this app's: so the sender is this app, first without the channel's permission.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] requested = info.requestedPermissions;
        // Drops the channel's broadcast permission from this app's requested permissions; the
        // original array is kept so it can be put back.
        info.requestedPermissions = Arrays.stream(requested)
                .filter(p -> !ChannelService.BROADCAST_PERMISSION.equals(p)).toArray(String[]::new);
        app.sendBroadcast(new Intent(CloudChannelConstants.CHANNEL_SID_INVALID_ACTION));
        // Delivers the broadcast to its receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // a fetch it started would have reached the local gateway by then
        Thread.sleep(1000);
        // Without the permission the broadcast must start no sid fetch.
        assertEquals(0, gateway.getSidFetchCount());
        // Restores the permission so the second broadcast is acted on.
        info.requestedPermissions = requested;

        app.sendBroadcast(new Intent(CloudChannelConstants.CHANNEL_SID_INVALID_ACTION));
        waitFor(() -> kernel.reconnectSid != null);

        // One fetch for the second broadcast; the new sid is both stored and passed to reconnect,
        // and differs from the old one.
        assertEquals(1, gateway.getSidFetchCount());
        assertEquals(prefs.getString("sid", ""), kernel.reconnectSid);
        assertNotEquals("old-sid", kernel.reconnectSid);
    }

    private Result call(ServiceRequest request) throws Exception {
        final Result result = new Result();
        // A fresh client per call; the Result is its callback and marks itself done on any of the
        // three outcomes.
        new HttpRPCSerivceClient().call(request, result);
        waitFor(() -> result.done);
        return result;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails the assertion after 15 seconds; each turn idles the main looper so posted
        // callbacks run, then sleeps 20 ms before checking again.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Collects what the client hands to its callback. */
    private static class Result implements ServiceRequestCallback {
        /**
         * Volatile because the callbacks may run on a thread other than the test thread that polls
         * these fields.
         */
        volatile boolean done;
        volatile ServiceResponse response;
        volatile ServiceInvokeException failure;
        volatile boolean networkException;

        @Override
        public void onSuccess(ServiceResponse response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onFailed(ServiceInvokeException e) {
            failure = e;
            done = true;
        }

        @Override
        public void networkException() {
            networkException = true;
            done = true;
        }
    }

    /** Plays the channel kernel (a later part) behind the service binding: this app is the main one. */
    private static class KernelDouble extends IChannelService.Stub {
        final String packageName;
        /**
         * Null until reconnect is called; volatile because the test thread polls it.
         */
        volatile String reconnectSid;

        KernelDouble(String packageName) {
            this.packageName = packageName;
        }

        @Override public String getMainPackageName() { return packageName; }
        @Override public byte getSDKVersion() { return 18; }
        @Override public void reconnect(String sid) { reconnectSid = sid; }
        @Override public String getDeviceID() { return null; }
        @Override public boolean addTag(String tagName) { return false; }
        @Override public boolean removeTag(String tagName) { return false; }
        @Override public int getAppId() { return 0; }
        @Override public void bindAccountWithSID(int platformID, String sid, String account) { }
        @Override public void _mappingMaster(int appID, String appKey) { }
        @Override public TcpResponse request(byte c, int a, String m, String ac, byte p, byte[] content) { return null; }
        @Override public void unbindAccount(String sid, int platformID) { }
        @Override public void unregister() { }
        @Override public String innerRequest(String method, String content) { return null; }
        @Override public void wakeup() { }
        @Override public void reportMessage(long messageId, byte statusCode, boolean forceRequest) { }
        @Override public void setAcceptTime(int sh, int sm, int eh, int em) { }
        @Override public List<String> getAttachedApplications() { return null; }
        @Override public void restart() { }
        @Override public boolean isReadyForCommunicate() { return false; }
    }
}
