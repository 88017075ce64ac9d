package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.ThreadFactory;

final class LifoThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        // The count is raised before naming, so names start at #1.
        ThreadPoolUtils.lifoThreadCount++;
        return new Thread(r, "LIFO ThreadPool For Bitmap #"
                + ThreadPoolUtils.lifoThreadCount);
    }
}
