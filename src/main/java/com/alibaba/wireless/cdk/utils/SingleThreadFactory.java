/*
 * Gives every thread it creates the same fixed name, with no counter.
 */
package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.ThreadFactory;

final class SingleThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "getSingleThreadPool");
    }
}
