/*
 * Drives the push channel end to end through CloudChannel's public calls. A ChannelGateway serves
 * config and sid over HTTP, and a PushServer speaks the TCP protocol; both take ports picked at
 * start. setUp points the SDK's config and sid URLs at the gateway, gives the app its appkey
 * metadata and resets the static SDK singletons. Each test then calls register, which runs init
 * and register and binds the service container through ChannelServiceBinding. Alarms, pending
 * intents and broadcasts are delivered by hand through Robolectric shadows, and waitFor pumps the
 * main looper while other threads do the network work, failing after 15 seconds.
 */
package com.alibaba.cchannel.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.DefaultCloudChannelInitializeProvider;
import com.alibaba.cchannel.Platform;
import com.alibaba.cchannel.core.ServiceContainer;
import com.alibaba.cchannel.core.task.RunnableCallbackAdapter;
import com.alibaba.cchannel.kernel.support.AppMappingHelper;
import com.alibaba.cchannel.push.receiver.CPushServiceListener;
import com.alibaba.cchannel.push.receiver.MsgDuplicateService;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cpush.codec.PushACK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.gateway.ChannelGateway;
import standin.push.PushServer;

/**
 * The push channel's jobs from CloudChannel's public calls, against the gateway stand-in (config
 * and sid) and the push server stand-in (TCP): connect and heartbeat, account binding, a push
 * becoming the app's notification, tapping or dismissing each of two notifications, the reconnect
 * after the server dropped the connection, and a report kept in SQLite while the channel is down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushChannelTest {

    private Application app;
    private String pkg;
    private ChannelGateway gateway;
    private PushServer server;
    /**
     * The container bound in register. fireAlarm and send hand intents to it directly, and
     * tearDown destroys it.
     */
    private ServiceController<ServiceContainer> container;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // Places the appkey and secret as application metadata on this package's info in the
        // shadow package manager, where the manifest's meta-data would otherwise sit.
        Bundle meta = new Bundle();
        meta.putString("com.alibaba.app.appkey", "test-app-key");
        meta.putString("com.alibaba.app.appsecret", "test-app-secret");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;
        // The binder call's caller is this app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), pkg);
        server = new PushServer();
        // Port 0 lets the server take a free port. Its address goes to the gateway through
        // setServers before the gateway starts.
        server.start(0);
        gateway = new ChannelGateway(null);
        gateway.setServers(server.address());
        gateway.start(0);
        // These custom settings must be in place before register calls init, or init would not
        // reach this gateway.
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_CONFIG_FETCH_URL, gateway.baseUrl() + ChannelGateway.CONFIG_PATH);
        CloudChannelConstants.setCustomConfig(CloudChannelConstants.KEY_OF_SID_FETCH_URL, gateway.baseUrl() + ChannelGateway.SID_PATH);
        // The SDK's singletons live as long as the class loader, which spans tests.
        Field box = SecurityBoxHolder.class.getDeclaredField("securityBox");
        box.setAccessible(true);
        // Nulling the static field drops the instance left by an earlier test in the same class
        // loader.
        box.set(null, null);
        Field received = MsgDuplicateService.class.getDeclaredField("instance");
        received.setAccessible(true);
        received.set(null, null);
        Constructor<CloudChannel> fresh = CloudChannel.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field instance = CloudChannel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A new CloudChannel built through the private constructor replaces the singleton, so
        // getInstance in this test starts from a fresh object.
        instance.set(null, fresh.newInstance());
        // The app mapping is static as well. Clearing it keeps entries from earlier tests out of
        // isMapped.
        AppMappingHelper.getAppMapping().clear();
    }

    @After
    public void tearDown() {
        // container stays null when register failed before connect returned, so destroy is skipped
        // then.
        if (container != null) {
            container.destroy();
        }
        server.stop();
        gateway.stop();
    }

    /**
     * init fetches config and sid; register starts and binds the service container, whose kernel
     * connects to the push server.
     */
    private void register() throws Exception {
        // Final one-element arrays let the anonymous callbacks pass their results out, where
        // waitFor can read them.
        final String[] sid = new String[1];
        CloudChannel.getInstance().init(app, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(app),
                new RunnableCallbackAdapter<String>() {
                    @Override
                    public void onSuccess(String result) {
                        sid[0] = result;
                    }
                });
        final boolean[] registered = new boolean[1];
        CloudChannel.getInstance().register(app, new RunnableCallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                registered[0] = true;
            }
        });
        // connect waits for the app's bound SharedServiceConnection, then creates the container
        // and hands its binder to that connection, since Robolectric answers the bind with a null
        // binder.
        container = ChannelServiceBinding.connect(app);
        waitFor(() -> registered[0] && CloudChannel.getInstance().isReadyForCommunicate());
        // The sid reported to init's callback must be the same one the server received in its last
        // connect.
        assertEquals(sid[0], server.getLastConnect().sid);
    }

    @Test
    public void registerConnectsAndHeartbeatIsAnswered() throws Exception {
        register();
        // Exactly one connect: registering opens a single connection.
        assertEquals(1, server.getConnectCount());
        assertEquals(pkg, server.getLastConnect().packageName);

        // The keep-alive alarm the kernel set fires at the service container.
        fireAlarm(ChannelService.KEEP_ALIVE_ACTION);
        // One fired keep-alive alarm must produce exactly one ping at the server, and the channel
        // stays ready afterwards.
        waitFor(() -> server.getPingCount() == 1);
        assertTrue(CloudChannel.getInstance().isReadyForCommunicate());
    }

    @Test
    public void bindAccountAttachesTheAccount() throws Exception {
        register();
        final boolean[] bound = new boolean[1];
        // Passing needs both the server to record account 1001 for this package and the callback
        // to succeed. The account must then also be stored in the connection_info preferences.
        CloudChannel.getInstance().bindAccount("1001", new RunnableCallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                bound[0] = true;
            }
        });
        waitFor(() -> "1001".equals(server.getAccount(pkg)));
        waitFor(() -> bound[0]);
        assertEquals("1001", app.getSharedPreferences("connection_info", Context.MODE_PRIVATE).getString("account", null));
    }

    @Test
    public void pushBecomesNotificationAndIsAcknowledged() throws Exception {
        register();
        // pushNotification returns the message id of the push, and the ack must echo that id.
        final long messageId = server.pushNotification(pkg,
                "{\"title\":\"ECS alarm\",\"summary\":\"CPU above 90%\",\"notifyType\":1,\"openType\":1}");

        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification and the ack are polled together, since neither is checked alone
        // before the other.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1 && !server.getPushAcks().isEmpty());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("ECS alarm", shadowOf(notification).getContentTitle().toString());
        assertEquals("CPU above 90%", shadowOf(notification).getContentText().toString());
        PushACK ack = server.getPushAcks().get(0);
        assertEquals(messageId, ack.messageID);
        assertEquals(3, ack.type);
    }

    @Test
    public void tappingOrDismissingEachOfTwoNotificationsReportsThatOne() throws Exception {
        register();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long ecs = server.pushNotification(pkg, "{\"title\":\"ECS alarm\",\"summary\":\"CPU\",\"openType\":1}");
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // the next one comes a second later (the delete intent's request code is the uptime)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long rds = server.pushNotification(pkg, "{\"title\":\"RDS alarm\",\"summary\":\"IO\",\"openType\":1}");
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);

        // For each notification, the content intent must report msg_open for its own message id
        // and start an activity carrying its title and id. After that, its delete intent must
        // report msg_delete for the same id.
        for (Notification notification : shadowOf(nm).getAllNotifications()) {
            String title = shadowOf(notification).getContentTitle().toString();
            // The title tells the two apart: a title starting with ECS maps to the first id, and
            // any other title maps to the second.
            long messageId = title.startsWith("ECS") ? ecs : rds;
            send(notification.contentIntent, messageId, CPushServiceListener.msg_open);
            // getNextStartedActivity takes the activity started while the open intent was handled.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(title, opened.getStringExtra("title"));
            assertEquals(messageId, opened.getLongExtra("msgId", -1));
            send(notification.deleteIntent, messageId, CPushServiceListener.msg_delete);
        }
    }

    @Test
    public void detachBroadcastOfAnAppWithoutTheChannelPermissionIsNotReceived() throws Exception {
        register();
        waitFor(() -> isMapped(pkg));
        // The detach intent names the package in the PACKAGE_NAME extra, and the same intent is
        // sent twice below.
        Intent detach = new Intent("com.alibaba.cchannel.app.detach").putExtra(ChannelService.PACKAGE_NAME, pkg);

        // Sent from a context of another package, the broadcast must leave the mapping in place.
        // The looper is idled first so any delivery happens before the check.
        otherApp().sendBroadcast(detach);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isMapped(pkg));

        // sent by an app holding the permission, it detaches as before
        app.sendBroadcast(detach);
        waitFor(() -> !isMapped(pkg));
    }

    @Test
    public void removingAnotherAppDetachesItsMapping() throws Exception {
        register();
        Map<String, String> gone = new HashMap<>();
        gone.put("packageName", "com.example.gone");
        gone.put("appID", "7");
        // Maps an arbitrary key to a package that is not installed, so the removal broadcast has
        // an entry to detach.
        AppMappingHelper.getAppMapping().put("4242", gone);

        // The package: URI carries the removed package name. Only that entry must go, and this
        // app's entry stays.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        waitFor(() -> !isMapped("com.example.gone"));
        assertTrue(isMapped(pkg));
    }

    @Test
    public void appInfoSyncReachesOnlyAppsHoldingTheChannelPermission() throws Exception {
        // Receivers for this app and for another package are registered before register, so the
        // sync sent during registration is caught.
        final List<Intent> own = new CopyOnWriteArrayList<>();
        final List<Intent> other = new CopyOnWriteArrayList<>();
        IntentFilter sync = new IntentFilter(CloudChannelConstants.APP_INFO_SYNC_ACTION);
        app.registerReceiver(collect(own), sync);
        otherApp().registerReceiver(collect(other), sync);

        // registering attaches the app, whose attach task is saved and synced
        register();
        waitFor(() -> !own.isEmpty());
        assertEquals("add", own.get(0).getStringExtra("syncType"));
        // The other package's list must stay empty once this app's receiver got the sync.
        assertTrue(other.isEmpty());
    }

    /**
     * True when any mapping entry's packageName equals the given name; the mapping keys are not
     * checked.
     */
    private boolean isMapped(String packageName) {
        for (Map<String, String> entry : AppMappingHelper.getAppMapping().values()) {
            if (packageName.equals(entry.get("packageName"))) {
                return true;
            }
        }
        return false;
    }

    /** Another installed app, one without the channel's permission. */
    private Context otherApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        // installPackage makes the package known to the shadow package manager, so
        // createPackageContext can build a context for it.
        shadowOf(app.getPackageManager()).installPackage(info);
        return app.createPackageContext(info.packageName, 0);
    }

    private static BroadcastReceiver collect(final List<Intent> into) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                into.add(intent);
            }
        };
    }

    /**
     * Sends a notification's intent as the system does, runs the service it starts and waits for
     * the push server's report of that message.
     */
    private void send(PendingIntent intent, final long messageId, final int type) throws Exception {
        // Clearing started services first makes getNextStartedService return the service this
        // pending intent starts.
        shadowOf(app).clearStartedServices();
        intent.send();
        // Robolectric records the started service instead of running it, so its intent is given to
        // the container's onStartCommand directly with start id 1.
        container.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // Matches on both id and type, because earlier acks stay in the list, such as the open ack
        // for a message before its delete ack.
        waitFor(() -> {
            for (PushACK ack : server.getPushAcks()) {
                if (ack.messageID == messageId && ack.type == type) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void reconnectsAfterServerDropsConnection() throws Exception {
        register();
        // dropConnections closes the server side of the connection. The wait then requires the
        // client to stop being ready.
        server.dropConnections();
        waitFor(() -> !CloudChannel.getInstance().isReadyForCommunicate());

        // The kernel's retry alarm fires at the service container.
        fireAlarm(ChannelService.RECONNECT_ACTION);
        // A second connect count shows a new connection was made after the drop.
        waitFor(() -> server.getConnectCount() == 2 && CloudChannel.getInstance().isReadyForCommunicate());
        assertTrue(server.isConnected(pkg));
    }

    @Test
    public void reportWhileDisconnectedIsStoredAndSentOnReconnect() throws Exception {
        register();
        server.dropConnections();
        waitFor(() -> !CloudChannel.getInstance().isReadyForCommunicate());
        final boolean[] reported = new boolean[1];
        // Message 4242 is reported with type 4 while the channel is down. The callback still
        // succeeds, and the next assert checks that nothing reached the server yet.
        CloudChannel.getInstance().report(4242L, (byte) 4, true, new RunnableCallbackAdapter<Void>() {
            @Override
            public void onSuccess(Void result) {
                reported[0] = true;
            }
        });
        waitFor(() -> reported[0]);
        assertTrue(server.getPushAcks().isEmpty());

        // After the reconnect alarm, the stored report must reach the server as a PushACK with the
        // same id and type.
        fireAlarm(ChannelService.RECONNECT_ACTION);
        waitFor(() -> !server.getPushAcks().isEmpty());
        assertEquals(4242L, server.getPushAcks().get(0).messageID);
        assertEquals(4, server.getPushAcks().get(0).type);
    }

    /**
     * Delivers the scheduled alarm of that action to the service container.
     */
    private void fireAlarm(final String action) throws Exception {
        // The alarm of this action is awaited first, because it may not be scheduled yet when the
        // test reaches this point.
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> find(alarms.getScheduledAlarms(), action) != null);
        // The pending intent's saved intent goes to the container, in place of the system starting
        // the service when the alarm fires.
        Intent intent = shadowOf(find(alarms.getScheduledAlarms(), action).operation).getSavedIntent();
        container.get().onStartCommand(intent, 0, 1);
    }

    /**
     * Returns the first scheduled alarm whose pending intent saved an intent with that action, or
     * null. Alarms without an operation are skipped.
     */
    private static ShadowAlarmManager.ScheduledAlarm find(List<ShadowAlarmManager.ScheduledAlarm> alarms, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Polls every 20 ms and idles the main looper between checks so posted work runs. It fails
     * with "timed out" after 15 seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
