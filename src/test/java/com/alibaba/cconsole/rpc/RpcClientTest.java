/*
 * Sends real RpcClient calls built by RequestServices to a local HTTP gateway that passes each
 * resource to a ConsoleBackend, with an mtop endpoint on the same backend for token renewal. setUp
 * gives the app its key metadata and permissions and resets the static security box. It then
 * points the channel's config, sid and RPC URLs at the gateway and initialises CloudChannel, the
 * login SDK and RpcClient with a Tokens store. Tests change that store's access token between
 * calls. Each call is awaited by polling a Recorder, and firstEvent waits a little longer to show
 * that no second callback follows an error.
 */
package com.alibaba.cconsole.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.ali.user.mobile.app.common.init.LaunchInit;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.DefaultCloudChannelInitializeProvider;
import com.alibaba.cchannel.Platform;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cconsole.cache.bean.Point;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.model.LoginModel;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.alibaba.cconsole.rpc.model.alarm.AlarmEntity;
import com.alibaba.cconsole.rpc.model.alarm.AlarmRuleEntity;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsIndexEntity;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceDetailEntity;
import com.alibaba.cconsole.rpc.model.plugins.ecs.EcsInstanceEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.rpc.token.OAuthTokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.b.b;
import standin.backend.ConsoleBackend;
import standin.backend.MtopEndpoint;
import standin.gateway.ChannelGateway;

/**
 * RPC calls through RpcClient and the app's request builders, over the channel's HTTP path to the
 * gateway stand-in with the console backend behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class RpcClientTest {

    /**
     * Made and started afresh in setUp for every test and stopped in tearDown.
     */
    private ChannelGateway gateway;
    private MtopEndpoint mtop;
    /**
     * Tests assign its accessToken directly to pick the backend's reply: timed out, logged out,
     * expired or valid.
     */
    private Tokens tokens;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the channel and login SDK are initialised below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        Bundle meta = new Bundle();
        meta.putString("com.alibaba.app.appkey", "test-app-key");
        meta.putString("com.alibaba.app.appsecret", "test-app-secret");
        // Puts the appkey and appsecret meta-data on the package info the package manager returns,
        // before either SDK initialises.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Field box = SecurityBoxHolder.class.getDeclaredField("securityBox");
        box.setAccessible(true);
        // Sets the static securityBox field to null through reflection, so no box from an earlier
        // test in the same JVM carries over.
        box.set(null, null);

        // One backend serves both the gateway and the mtop endpoint, so changes such as a stopped
        // instance are seen through both.
        ConsoleBackend backend = new ConsoleBackend();
        // a reply the backend never gives: a top-level JSON array
        gateway = new ChannelGateway((resource, version, headers, body) ->
                "array_reply".equals(resource) ? "[]" : backend.handle(resource, version, headers, body));
        // Port 0 picks a free port; baseUrl is read only after start.
        gateway.start(0);
        mtop = new MtopEndpoint(backend);
        mtop.start(0);
        // The config, sid and RPC URLs all point at the same gateway and are set before
        // CloudChannel.init runs.
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_CONFIG_FETCH_URL, gateway.baseUrl() + ChannelGateway.CONFIG_PATH);
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_SID_FETCH_URL, gateway.baseUrl() + ChannelGateway.SID_PATH);
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_RPC_HTTP_GATEWAY, gateway.baseUrl() + ChannelGateway.RPC_PATH);
        // The property named by b.GATEWAY_PROPERTY carries the mtop endpoint's URL.
        System.setProperty(b.GATEWAY_PROPERTY, mtop.url());
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app));
        LaunchInit.init(new DefaultAppProvider(app));

        // Starts with the valid session id; tests that switch ids set sid-1001-a back before the
        // calls that need it.
        tokens = new Tokens("sid-1001-a");
        RpcClient.init(app, tokens);
    }

    @After
    public void tearDown() {
        gateway.stop();
        mtop.stop();
    }

    @Test
    public void regionIndexComesBackAsTypedList() throws Exception {
        Recorder<List<EcsIndexEntity>> regions = call(RequestServices.getPluginRequest().index("1"),
                new Recorder<List<EcsIndexEntity>>() { });

        assertEquals(2, regions.result.size());
        EcsIndexEntity hangzhou = regions.result.get(0);
        assertEquals("cn-hangzhou", hangzhou.regionId);
        assertEquals(2, hangzhou.instances.size());
        assertEquals("i-hz-web01", hangzhou.instances.get(0).instanceId);
        assertArrayEquals(new String[] {"10.0.1.11"}, hangzhou.instances.get(0).innerIpAddress);
        // The create time comes back as a Long, 1420070400000 for the first instance.
        assertEquals(Long.valueOf(1420070400000L), hangzhou.instances.get(0).createTime);
    }

    @Test
    public void instanceDetailComesBackAsEntity() throws Exception {
        Recorder<EcsInstanceDetailEntity> detail = call(RequestServices.getEcsRequest()
                .instanceDetail("cn-hangzhou", "i-hz-web01", null, null), new Recorder<EcsInstanceDetailEntity>() { });

        assertEquals("i-hz-web01", detail.result.instanceId);
        assertEquals("cn-hangzhou-b", detail.result.zoneId);
        assertEquals("2", detail.result.cpuCoreCount);
        assertEquals("Running", detail.result.status);
    }

    @Test
    public void stopInstanceAnswersTrueAndListShowsStopped() throws Exception {
        // Stopping changes the backend's state, so the later list call shows the same instance as
        // Stopped.
        Recorder<Boolean> stop = call(RequestServices.getEcsRequest().stopInstance("i-hz-web01"), new Recorder<Boolean>() { });
        assertEquals(Boolean.TRUE, stop.result);

        Recorder<List<EcsInstanceEntity>> list = call(RequestServices.getPluginRequest()
                .more("1", "cn-hangzhou", 1L, 10L), new Recorder<List<EcsInstanceEntity>>() { });
        assertEquals("i-hz-web01", list.result.get(0).instanceId);
        assertEquals("Stopped", list.result.get(0).instanceStatus);
    }

    @Test
    public void monitorDataComesBackAsMapOfPoints() throws Exception {
        long end = System.currentTimeMillis();
        // A one-hour window of 3600000 ms ending now; the first point's t is the start in seconds,
        // start / 1000.
        long start = end - 3600000L;
        Recorder<MapResultList<Point>> monitor = call(RequestServices.getMonitorRequest()
                .getMonitorData("1", "{'instanceId':'i-hz-web01'}", "vm.CPUUtilization", start, end),
                new Recorder<MapResultList<Point>>() { });

        List<Point> cpu = monitor.result.map.get("cpu");
        assertEquals(12, cpu.size());
        // Confirms that the generic type named by the Recorder subclass produced Point objects
        // inside the map's lists.
        assertTrue(cpu.get(0) instanceof Point);
        assertEquals(String.valueOf(start / 1000), cpu.get(0).t);
        assertEquals("12.5", cpu.get(0).v);

        // another instance has its own series of the metric
        Recorder<MapResultList<Point>> other = call(RequestServices.getMonitorRequest()
                .getMonitorData("1", "{'instanceId':'i-hz-db01'}", "vm.CPUUtilization", start, end),
                new Recorder<MapResultList<Point>>() { });
        assertEquals("15.0", other.result.map.get("cpu").get(0).v);
    }

    @Test
    public void markReadAnswersSingletonAndMessageReadsBackRead() throws Exception {
        Recorder<Callback.Singleton> read = call(RequestServices.getMessageRequest().setMessageHasReader("9001"),
                new Recorder<Callback.Singleton>() { });
        // Checked by identity: RpcClient must hand over the one shared Singleton instance.
        assertSame(Callback.Singleton.instance(), read.result);

        Recorder<List<MessageEntity>> messages = call(RequestServices.getMessageRequest()
                .getMessageList(null, "ecs", 0L, 1L), new Recorder<List<MessageEntity>>() { });
        assertEquals("9001", messages.result.get(0).messageId);
        assertEquals("true", messages.result.get(0).isRead);
    }

    @Test
    public void alarmListsFillTransientEscalationsAndInnerClasses() throws Exception {
        Recorder<List<AlarmEntity>> alarms = call(RequestServices.getAlarmRequest().getAlarmByState("ALARM", 1L, 10L),
                new Recorder<List<AlarmEntity>>() { });
        assertEquals(2, alarms.result.size());
        assertEquals(3, alarms.result.get(0).escalations.get(0).times);

        Recorder<List<AlarmRuleEntity>> rules = call(RequestServices.getAlarmRequest()
                .getAlarmByInstance(1L, "{'instanceId':'i-hz-web01'}", 1L, 10L), new Recorder<List<AlarmRuleEntity>>() { });
        AlarmRuleEntity rule = rules.result.get(0);
        assertEquals("vm.CPUUtilization", rule.condition.metricName);
        assertArrayEquals(new String[] {"ops"}, rule.alertActions.get(0).contactGroups);
        assertEquals("critical", rule.escalations.get(0).tag);
    }

    @Test
    public void errorRepliesReachTheirCallbacks() throws Exception {
        // starting a running instance is refused by the backend
        assertEquals("bizError:IncorrectInstanceStatus", firstEvent(RequestServices.getEcsRequest().startInstance("i-hz-web01")));
        // Each token picks a failure: sid-timeout-1001 ends in onSessionTimeout, an empty token in
        // onSessionLogout.
        tokens.accessToken = "sid-timeout-1001";
        assertEquals("sessionTimeout", firstEvent(RequestServices.getProfileRequest().getUserAccountInfo()));
        tokens.accessToken = "";
        assertEquals("sessionLogout", firstEvent(RequestServices.getProfileRequest().getUserAccountInfo()));
        // Back on the valid token, an unknown resource and a top-level array reply both end in
        // onServiceException.
        tokens.accessToken = "sid-1001-a";
        assertEquals("serviceException", firstEvent(new ServiceRequest().setDomain("1175").setResource("no_such_resource")
                .setVersion("1.0.0")));
        assertEquals("serviceException", firstEvent(new ServiceRequest().setDomain("1175").setResource("array_reply")
                .setVersion("1.0.0")));
    }

    @Test
    public void expiredTokenIsRenewedThroughMtopAndRequestSentAgain() throws Exception {
        // An expired token makes RpcClient renew through the mtop endpoint, store the new sid
        // through storeToken and resend, so the call still succeeds.
        tokens.accessToken = "sid-expired-1001";
        Recorder<Boolean> stop = call(RequestServices.getEcsRequest().stopInstance("i-bj-app01"), new Recorder<Boolean>() { });

        assertEquals(Boolean.TRUE, stop.result);
        assertTrue(tokens.accessToken.startsWith("sid-1001-"));
        assertNotEquals("sid-expired-1001", tokens.accessToken);

        // a later call sent before the expiry reply arrives does not take the first call's place
        tokens.accessToken = "sid-expired-1001";
        // The start call goes out with the expired token and is left pending; the valid token is
        // then set back so the index call can go straight through.
        Recorder<Boolean> start = new Recorder<Boolean>() { };
        RpcClient.call(RequestServices.getEcsRequest().startInstance("i-bj-app01"), start);
        tokens.accessToken = "sid-1001-a";
        Recorder<List<EcsIndexEntity>> regions = call(RequestServices.getPluginRequest().index("1"),
                new Recorder<List<EcsIndexEntity>>() { });
        // Uses this class's own polling helper, which idles the main looper between checks.
        waitFor(() -> start.result != null);
        assertEquals(Boolean.TRUE, start.result);
        // The index call got exactly one success event, so it was neither answered with the first
        // call's reply nor sent twice.
        assertEquals(Collections.singletonList("success"), regions.events);
    }

    @Test
    public void noServerEndsInNetworkException() throws Exception {
        // The .invalid top-level domain is reserved and never resolves, so the request cannot
        // connect.
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_RPC_HTTP_GATEWAY, "http://gateway.invalid/g");
        assertEquals("networkException", firstEvent(RequestServices.getPluginRequest().index("1")));
    }

    /**
     * Sends the request, waits for any callback, and fails with the recorded events unless a
     * result arrived; R keeps the caller's anonymous subclass type, so its typed result is
     * returned.
     */
    private static <T, R extends Recorder<T>> R call(ServiceRequest request, R recorder) throws Exception {
        RpcClient.call(request, recorder);
        waitFor(() -> recorder.result != null || !recorder.events.isEmpty());
        assertTrue("no result: " + recorder.events, recorder.result != null);
        return recorder;
    }

    /** The one event a failing call gets: no onSuccess follows the error. */
    private static String firstEvent(ServiceRequest request) throws Exception {
        Recorder<Object> recorder = new Recorder<Object>() { };
        RpcClient.call(request, recorder);
        waitFor(() -> !recorder.events.isEmpty());
        // Gives about 200 ms, ten 20 ms sleeps with the looper idled, for a stray second callback
        // to arrive before the events are counted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, recorder.events.size());
        return recorder.events.get(0);
    }

    /**
     * Polls for up to 20 seconds, idling the main looper before each sleep so callbacks posted to
     * it run, and fails with timed out after that.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Records what RpcClient hands to the callback; a subclass names the result type. */
    private abstract static class Recorder<T> implements Callback<T> {
        /**
         * A thread-safe list and a volatile result, because the callbacks may run on a thread
         * other than the polling test.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();
        volatile T result;

        /**
         * Only success sets result; every callback appends its name, so events shows how many
         * callbacks came and in what order.
         */
        @Override public void onSuccess(T results) {
            result = results;
            events.add("success");
        }
        @Override public void onNetworkException() { events.add("networkException"); }
        @Override public void onServiceException(ServiceInvokeException e) { events.add("serviceException"); }
        @Override public void onSessionTimeout() { events.add("sessionTimeout"); }
        @Override public void onSessionLogout() { events.add("sessionLogout"); }
        @Override public void onBizError(String errorContext) { events.add("bizError:" + errorContext); }
    }

    /** The app's token store keeps the login in its database; here it is held in fields. */
    private static class Tokens implements OAuthTokenStore {
        /**
         * Volatile because RpcClient may read it, and storeToken write it, off the test thread.
         */
        volatile String accessToken;

        Tokens(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override public String getAccessToken() { return accessToken; }
        @Override public String getAutoLoginToken() { return "alt-demo-1001"; }
        /**
         * Renewal stores the new session id here, which is how the expiry test sees a fresh
         * sid-1001- token.
         */
        @Override public void storeToken(LoginModel loginModel) { accessToken = loginModel.sid; }
    }
}
