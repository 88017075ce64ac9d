/*
 * Holds immutable settings for the image downloader: executors, thread pool size and priority,
 * disc and memory caches, the downloader and the decoder. Builder collects values, and build fills
 * every still-null field with a default from DefaultConfigurationFactory before the private
 * constructor copies them. The reserve disc cache is never taken from the builder; it is always
 * created from the context. Fields are package-private or public so ImageLoader and LoadImageTask
 * read them directly.
 */
package com.alibaba.cchannel.push.downloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.cchannel.push.downloader.cache.disc.DiscCache;
import com.alibaba.cchannel.push.downloader.cache.memory.MemoryCache;
import com.alibaba.cchannel.push.downloader.decode.ImageDecoder;

import java.util.concurrent.Executor;

public final class Configuration {

    final Context context;
    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    final int threadPoolSize;
    final int threadPriority;
    public final DiscCache discCache;
    /**
     * Fallback used by LoadImageTask when the primary cache's directory cannot be created.
     */
    public final DiscCache reserveDiscCache;
    final MemoryCache<String, Bitmap> memoryCache;
    public final ImageDownloader downloader;
    public final ImageDecoder decoder;

    /**
     * discCacheSize is not copied because it only sizes the default disc cache built in the
     * Builder.
     */
    private Configuration(Builder builder) {
        context = builder.context;
        taskExecutor = builder.taskExecutor;
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        discCache = builder.discCache;
        memoryCache = builder.memoryCache;
        downloader = builder.downloader;
        decoder = builder.decoder;
        reserveDiscCache = DefaultConfigurationFactory.createReserveDiscCache(context);
    }

    /**
     * Every setting takes its default value.
     */
    public static Configuration createDefault(Context context) {
        return new Builder(context).build();
    }

    public static class Builder {

        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        /**
         * Thread.NORM_PRIORITY is 5, so loader threads get priority 4.
         */
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 1;

        private Context context;

        private Executor taskExecutor = null;
        private Executor taskExecutorForCachedImages = null;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        /**
         * 30,000,000, passed only when a default disc cache is created.
         */
        private int discCacheSize = 30 * 1000 * 1000;
        private MemoryCache<String, Bitmap> memoryCache = null;
        private DiscCache discCache = null;
        private ImageDownloader downloader = null;
        private ImageDecoder decoder;
        public Builder(Context context) {
            // Keeps the application context so the configuration does not hold a shorter-lived
            // caller context; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public Configuration build() {
            // Defaults must be filled first because the constructor copies the fields as they are.
            initEmptyFiledsWithDefaultValues();
            return new Configuration(this);
        }

        private void initEmptyFiledsWithDefaultValues() {
            if (taskExecutor == null) {
                // Reads threadPoolSize and threadPriority as they are at build time.
                taskExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority);
            }
            if (taskExecutorForCachedImages == null) {
                taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority);
            }
            if (discCache == null) {
                discCache = DefaultConfigurationFactory.createDiscCache(context, discCacheSize);
            }
            if (memoryCache == null) {
                memoryCache = DefaultConfigurationFactory.createMemoryCache();
            }
            if (downloader == null) {
                downloader = DefaultConfigurationFactory.createImageDownloader(context);
            }
            if (decoder == null) {
                decoder = DefaultConfigurationFactory.createImageDecoder();
            }
        }
    }
}
