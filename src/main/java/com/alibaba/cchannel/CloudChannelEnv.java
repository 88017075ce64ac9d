package com.alibaba.cchannel;

/**
 * The channel environment: it picks the servers of {@link CloudChannelConstants}.
 */
public enum CloudChannelEnv {
    ONLINE,
    PRE,
    TEST
}
