package com.alibaba.cpush.client;

/**
 * State of the long connection, as broadcast with CHANNEL_STATUS.
 */
public enum ChannelStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
