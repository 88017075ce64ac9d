/*
 * Bus handler that passes each alarm command's value map to the home fragment's
 * updateAlarmNotification and ignores the bundle. The id given to the base class identifies this
 * handler on the bus.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.os.Bundle;

import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class HomeAlarmReceiver extends CommandHandler {

    final HomeV2Fragment fragment;

    HomeAlarmReceiver(final HomeV2Fragment fragment, String uniqueId) {
        super(uniqueId);
        this.fragment = fragment;
    }

    @Override
    public void onReceiver(Map<String, Object> value, Bundle data) {
        fragment.updateAlarmNotification(value);
    }
}
