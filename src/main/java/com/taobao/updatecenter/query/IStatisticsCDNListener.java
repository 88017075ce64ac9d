package com.taobao.updatecenter.query;

import java.util.Map;

/**
 * Receives the hot patch query's statistics events.
 */
public interface IStatisticsCDNListener {
    void sendLog(int eventId, Map<String, String> args);
}
