package com.alibaba.cchannel.kernel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.core.ServiceContainer;
import com.alibaba.cchannel.core.SharedServiceConnection;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the system's part in CloudChannel.register's bindService (BIND_AUTO_CREATE), which
 * Robolectric answers with a null binder: creates the app's channel service container and hands
 * its binder to the channel connections the app has bound. For app tests too: call it after the
 * app registered the channel (MainApplication does at start).
 */
public final class ChannelServiceBinding {

    private ChannelServiceBinding() {
    }

    /**
     * @return the running service container; destroy it at the end of the test
     */
    public static ServiceController<ServiceContainer> connect(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (channelConnection(app) == null) {
            assertTrue("the app did not bind the channel service", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(CloudChannelConstants.SERVICE_CONTAINER_ACTION).setPackage(app.getPackageName());
        ServiceController<ServiceContainer> container = Robolectric.buildService(ServiceContainer.class, intent).create();
        IBinder binder = container.get().onBind(intent);
        channelConnection(app).onServiceConnected(new ComponentName(app, ServiceContainer.class), binder);
        return container;
    }

    private static ServiceConnection channelConnection(Application app) {
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection instanceof SharedServiceConnection) {
                return connection;
            }
        }
        return null;
    }
}
