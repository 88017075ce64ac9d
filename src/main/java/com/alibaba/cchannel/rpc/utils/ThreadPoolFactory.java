package com.alibaba.cchannel.rpc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The channel's two worker pools: a single thread that runs the channel calls in order, and a
 * growing pool for work that may run side by side. Their threads are daemons.
 */
public class ThreadPoolFactory {

    private static final Pool singleThreadPool = new Pool(1, 1, new LinkedBlockingQueue<Runnable>(), "ccp-single");
    private static final Pool multiThreadPool = new Pool(0, Integer.MAX_VALUE, new SynchronousQueue<Runnable>(), "ccp-multi");

    public static Pool getSingleThreadPool() {
        return singleThreadPool;
    }

    public static Pool getMultiThreadPool() {
        return multiThreadPool;
    }

    /**
     * A named pool of daemon threads.
     */
    public static class Pool extends ThreadPoolExecutor {

        Pool(int core, int max, java.util.concurrent.BlockingQueue<Runnable> queue, final String name) {
            super(core, max, 60L, TimeUnit.SECONDS, queue, new ThreadFactory() {
                private final AtomicInteger counter = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, name + "-" + counter.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        public ExecutorService getExecutorService() {
            return this;
        }
    }
}
