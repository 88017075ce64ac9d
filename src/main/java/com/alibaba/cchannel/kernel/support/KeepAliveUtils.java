package com.alibaba.cchannel.kernel.support;

import android.content.Context;

/**
 * The heartbeat interval the channel starts with; the server's ConnectACK sets the one it uses.
 */
public class KeepAliveUtils {

    private static final int DEFAULT_KEEP_ALIVE = 240;

    /**
     * @return seconds between heartbeats
     */
    public static int getKeepAliveTime(Context context) {
        return DEFAULT_KEEP_ALIVE;
    }
}
