/*
 * Lazily creates three process-wide executors and returns the same instance on every later call.
 * The getters are synchronized, so two threads cannot each build a pool. Both multi-thread pools
 * are sized from the CPU count and let threads beyond the core count sit idle for five seconds
 * before they end. The LIFO pool uses DequeBlockingQueue and LifoThreadFactory, and that factory
 * updates lifoThreadCount.
 */
package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * For example, on 4 CPUs the core size is 5 and the maximum is 9.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static ExecutorService lifoPool;
    private static ExecutorService singleThreadPool;
    private static ExecutorService multiThreadPool;

    /**
     * @category LIFO线程池实例的方法
     */
    public static synchronized ExecutorService getLIFOMultiThreadPool() {
        if (lifoPool == null) {
            lifoPool = new ThreadPoolExecutor(corePoolSize,
                    maximumPoolSize,
                    5L,
                    TimeUnit.SECONDS,
                    new DequeBlockingQueue(),
                    new LifoThreadFactory());
        }
        return lifoPool;
    }


    /**
     * @category Multi线程池实例的方法
     */
    public static synchronized Executor getMultiThreadPool() {
        if (multiThreadPool == null) {
            // A LinkedBlockingQueue made without a capacity holds up to Integer.MAX_VALUE tasks,
            // and ThreadPoolExecutor starts threads past the core size only when the queue refuses
            // a task.
            multiThreadPool = new ThreadPoolExecutor(corePoolSize,
                    maximumPoolSize,
                    5L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    new AsyncTaskThreadFactory()
            );
        }
        return multiThreadPool;
    }

    /**
     * @category Single线程池实例的方法
     */
    public static synchronized ExecutorService getSingleThreadPool() {
        if (singleThreadPool == null) {
            singleThreadPool = Executors.newSingleThreadExecutor(new SingleThreadFactory());
        }
        return singleThreadPool;
    }

    /**
     * Written only by LifoThreadFactory under its class lock, it counts the threads created, not
     * the ones still alive.
     */
    static int lifoThreadCount = 0;
}
