/*
 * Background service that keeps a ScreenReceiver registered for screen-on and screen-off
 * broadcasts while it lives. Start requests carrying the boolean extra screen_state set to true
 * make it call LockLauncher.tryStartLock; other starts only log.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class ConsoleService extends Service {
    private ScreenReceiver screenReceiver;


    @Override
    public void onCreate() {
        super.onCreate();
        //监听屏幕点亮与关闭事件
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is returned on every path, including the null-intent case, which
        // can occur when the system restarts the service without an intent.
        int ret = super.onStartCommand(intent, flags, startId);

        if(intent == null) {
            Log.d("ScreenListener", "Service received null event");
            return ret;
        }

        boolean screenState = intent.getBooleanExtra("screen_state", false);

        Log.d("ScreenListener", "screen isOn = "+screenState);

        if(screenState) {
            LockLauncher.tryStartLock(this);
        }

        return ret;
    }

    public synchronized static void startService(Context context) {
        Intent service = new Intent(context, ConsoleService.class);
        context.startService(service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so onDestroy only unregisters a receiver that onCreate actually registered.
        if(screenReceiver != null)
            unregisterReceiver(screenReceiver);
    }
}
