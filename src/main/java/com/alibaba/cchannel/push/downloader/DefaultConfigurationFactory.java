/*
 * Builds the image downloader's default parts: a fixed pool of daemon threads, file caches named
 * by a hash of the uri, an LRU bitmap cache sized from the heap, the stream opener, and a decoder
 * that reads straight from that opener. Each factory returns a new object on every call, so
 * callers that want one shared instance must keep the result.
 */
package com.alibaba.cchannel.push.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alibaba.cchannel.push.downloader.cache.disc.DiscCache;
import com.alibaba.cchannel.push.downloader.cache.memory.MemoryCache;
import com.alibaba.cchannel.push.downloader.decode.ImageDecoder;
import com.alibaba.cchannel.push.downloader.decode.ImageDecodingInfo;
import com.alibaba.cchannel.push.downloader.utils.IoUtils;
import com.alibaba.cchannel.push.downloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The downloader's default parts.
 */
class DefaultConfigurationFactory {

    static Executor createExecutor(int threadPoolSize, final int threadPriority) {
        // Core and maximum sizes are equal and the queue is unbounded, so at most threadPoolSize
        // threads run and further tasks wait in FIFO order. The zero keep-alive has no effect
        // because core threads are not timed out.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                                      new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ccp-image-loader");
                // Daemon threads do not keep the process alive on their own.
                t.setDaemon(true);
                t.setPriority(threadPriority);
                return t;
            }
        });
    }

    /**
     * Image files under the app's cache folder, named by the hash of their uri. The size limit is
     * not enforced: images are few and small (notification icons).
     */
    static DiscCache createDiscCache(Context context, int discCacheSize) {
        return createFileCache(new File(StorageUtils.getIndividualCacheDirectory(context), "push_images"));
    }

    /**
     * Same folder name and file naming as the main cache, but under the app's internal cache
     * directory.
     */
    static DiscCache createReserveDiscCache(Context context) {
        return createFileCache(new File(context.getCacheDir(), "push_images"));
    }

    private static DiscCache createFileCache(final File dir) {
        return new DiscCache() {
            @Override
            public File get(String uri) {
                // Masking to an unsigned 32-bit value keeps the minus sign out of file names: a
                // hashCode of -1 becomes "4294967295". Two uris with the same hashCode map to the
                // same file.
                return new File(dir, String.valueOf(uri.hashCode() & 0xFFFFFFFFL));
            }

            @Override
            public void put(String uri, File file) {
                // put does not move or copy the given file; it only refreshes that file's
                // modification time.
                file.setLastModified(System.currentTimeMillis());
            }
        };
    }

    /**
     * A cache of at most an eighth of the heap, least recently used out first.
     */
    static MemoryCache<String, Bitmap> createMemoryCache() {
        // Capacity is counted in bytes: with a 256 MB maximum heap the cache holds up to 32 MB of
        // bitmaps.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times the number of rows, which matches the byte unit of the
                // capacity above.
                return value.getRowBytes() * value.getHeight();
            }
        };
        return new MemoryCache<String, Bitmap>() {
            @Override
            public Bitmap get(String key) {
                return cache.get(key);
            }

            @Override
            public void put(String key, Bitmap value) {
                cache.put(key, value);
            }
        };
    }

    static ImageDownloader createImageDownloader(Context context) {
        return new ImageDownloader(context);
    }

    static ImageDecoder createImageDecoder() {
        return new ImageDecoder() {
            @Override
            public Bitmap decode(ImageDecodingInfo info) throws IOException {
                // Decodes straight from the downloader's stream with no sampling, so the bitmap is
                // full size. BitmapFactory returns null for data it cannot decode, and the finally
                // block closes the stream even when decoding throws.
                InputStream in = info.getDownloader().getStream(info.getImageUri());
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    IoUtils.closeSilently(in);
                }
            }
        };
    }
}
