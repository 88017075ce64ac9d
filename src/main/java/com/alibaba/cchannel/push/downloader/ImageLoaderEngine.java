/*
 * Sends each load task to one of the two executors in the Configuration, depending on whether the
 * task's file is already in the disc cache. It also keeps per-uri state that tasks share: a map of
 * uris being loaded, and one lock per uri that concurrent tasks for the same uri can share.
 */
package com.alibaba.cchannel.push.downloader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the load tasks and remembers which uris are being loaded.
 */
class ImageLoaderEngine {

    final Configuration configuration;

    private final Map<String, String> loadingUris = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * With weak keys, a lock's entry can disappear once nothing else holds its uri string.
     * WeakHashMap is not thread-safe, so getLockForUri guards it with its own monitor.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

    ImageLoaderEngine(Configuration configuration) {
        this.configuration = configuration;
    }

    void prepareDisplayTaskFor(String uri) {
        loadingUris.put(uri, uri);
    }

    String getLoadingUri(String uri) {
        return loadingUris.get(uri);
    }

    ReentrantLock getLockForUri(String uri) {
        // Get-or-create happens under one monitor, so two threads asking for the same uri get the
        // same lock.
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);
            }
            return lock;
        }
    }

    void submit(LoadImageTask task) {
        // This check runs on the caller's thread and touches the file system; tasks whose file
        // already exists go to taskExecutorForCachedImages.
        boolean cached = configuration.discCache.get(task.getLoadingUri()).exists();
        (cached ? configuration.taskExecutorForCachedImages : configuration.taskExecutor).execute(task);
    }
}
