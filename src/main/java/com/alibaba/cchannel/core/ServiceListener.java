package com.alibaba.cchannel.core;

import android.content.Intent;

/**
 * Follows the life of the {@link ServiceContainer}.
 */
public interface ServiceListener {

    void onCreate();

    void onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
