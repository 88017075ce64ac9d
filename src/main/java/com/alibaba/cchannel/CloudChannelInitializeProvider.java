package com.alibaba.cchannel;

import java.util.Map;

/**
 * Gives the channel its session id (sid).
 */
public interface CloudChannelInitializeProvider {

    /**
     * @param force fetch a new sid instead of the cached one
     * @param args  the request's session filter, may be null
     * @return the sid, null if none could be had
     */
    String init(boolean force, Map<String, String> args);
}
