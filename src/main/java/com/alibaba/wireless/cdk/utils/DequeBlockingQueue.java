package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * LIFO work queue: new tasks go to the head, so the pool takes the newest waiting task first.
 */
class DequeBlockingQueue extends LinkedBlockingDeque<Runnable> {

    @Override
    public boolean offer(Runnable runnable) {
        return offerFirst(runnable);
    }
}
