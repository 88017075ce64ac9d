/*
 * Callback given the crashing thread and throwable, returning extra key-value data for the report.
 */
package com.alibaba.motu.crashreporter;

import java.util.Map;

/**
 * 崩溃监听器：返回的键值作为 extData 随报文上报
 */
public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable throwable);
}
