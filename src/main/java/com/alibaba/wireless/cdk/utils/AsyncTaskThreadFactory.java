/*
 * Names each new thread "AsyncTask #n", where an atomic counter starting at 1 gives n, so
 * concurrent calls never share a number.
 */
package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
    }
}
