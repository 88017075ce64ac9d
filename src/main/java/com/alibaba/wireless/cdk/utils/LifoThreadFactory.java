/*
 * Numbers each thread from the shared ThreadPoolUtils.lifoThreadCount, so the first thread gets
 * #1. The class-level lock makes the increment and the read one step.
 */
package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.ThreadFactory;

final class LifoThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        final String name;
        synchronized (LifoThreadFactory.class) {
            ThreadPoolUtils.lifoThreadCount++;
            name = "LIFO ThreadPool For Bitmap #"
                    + ThreadPoolUtils.lifoThreadCount;
        }
        return new Thread(r, name);
    }
}
