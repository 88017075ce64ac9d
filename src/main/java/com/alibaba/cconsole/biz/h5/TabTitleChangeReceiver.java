/*
 * Command handler that updates TabFragmentActivity's header from the "title_changed" entry of each
 * received map. The bundle is not used.
 */
package com.alibaba.cconsole.biz.h5;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.cconsole.R;
import com.alibaba.cconsole.bus.CommandHandler;

import java.util.Map;

class TabTitleChangeReceiver extends CommandHandler{
    final TabFragmentActivity activity;

    TabTitleChangeReceiver(TabFragmentActivity tabFragmentActivity, String str) {
        super(str);
        this.activity = tabFragmentActivity;
    }

    @Override
    public void onReceiver(Map<String, Object> map, Bundle bundle) {
        String titleChanged = (String) map.get("title_changed");
        // A missing, null or empty value falls back to the instance_monitor string resource as the
        // title.
        if (!TextUtils.isEmpty(titleChanged)) {
            if (titleChanged.contains("\n")) {
                // The limit -1 keeps trailing empty strings, so split[1] exists whenever a newline
                // does. "Host\nUp" gives the title "Host" and the description "Up", "Host\n" gives
                // an empty description, and text after a second newline is dropped.
                String[] split = titleChanged.split("\n", -1);
                this.activity.mHeader.setTitle(split[0]);
                this.activity.mHeader.setTitleDesc(split[1]);
                return;
            } else {
                this.activity.mHeader.setTitle(titleChanged);
                return;
            }
        } else {
            this.activity.mHeader.setTitle(this.activity.getString(R.string.instance_monitor));
        }
    }
}
