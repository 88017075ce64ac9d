package com.alibaba.cconsole.component.guesturelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells ConsoleService when the screen turns on or off (extra "screen_state": true when on).
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent service = new Intent(context, ConsoleService.class);
            service.putExtra("screen_state", Intent.ACTION_SCREEN_ON.equals(action));
            context.startService(service);
        }
    }
}
