/*
 * A displayImage call records the view's address in mViewUris, then either shows a memory-cache
 * hit at once or queues a LoadImageTask. That task calls loadBitmap off the main thread and posts
 * a DisplayImageTask back through mHandler. mViewUris is shared by all three classes and is what
 * lets a result for an outdated address be dropped. loadBitmap tries the disk cache first. On a
 * miss it downloads and decodes the image, saves the raw bytes to disk when asked, and always
 * stores the decoded bitmap in memory.
 */
package com.alibaba.wireless.cdk.components.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.alibaba.wireless.cdk.components.chocolatecache.ChocolateDiskCache;
import com.alibaba.wireless.cdk.utils.StreamUtil;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images by address in ImageViews. An image comes from the memory cache, else from the
 * disk cache (ChocolateDiskCache in the app's cache folder), else it is read from its URL or
 * file on the LIFO pool, decoded, cached and set on the view on the main thread.
 */
public class ImageLoader {
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static ImageLoader instance;

    /**
     * Handler on the main looper. LoadImageTask posts its DisplayImageTask here so that views are
     * only touched on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The address each view waits for; a result for an older address is dropped.
     */
    final Map<ImageView, String> mViewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final LruCache<String, Bitmap> mMemoryCache;
    private final ImageLoaderUtils.DiskCacheOptions mDiskCacheOptions;
    private final BitmapDiskCache mDiskCache;

    private ImageLoader(Context context) {
        // The budget in bytes is maxMemory/8, capped at Integer.MAX_VALUE because LruCache takes
        // an int. For example, a 256 MB heap gives 32 MB of bitmaps, measured by
        // BitmapMemoryCache.sizeOf.
        mMemoryCache = new BitmapMemoryCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
        mDiskCacheOptions = new ImageLoaderUtils.DiskCacheOptions();
        mDiskCacheOptions.diskCacheDir = new File(context.getCacheDir(), "images");
        // The same options object is passed again on each save in loadBitmap.
        mDiskCache = ChocolateDiskCache.getInstance(mDiskCacheOptions);
    }

    /**
     * Synchronized so that concurrent first calls build just one instance; contexts passed on
     * later calls are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Defaults: no options, disk caching on, HTTP protocol and no listener.
     */
    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null, true, DownloadProtocol.HTTP, null);
    }

    public void displayImage(String uri, ImageView imageView, LoadingOptions options, ImageLoadingListener listener) {
        displayImage(uri, imageView, options, true, DownloadProtocol.HTTP, listener);
    }

    /**
     * Call on the main thread.
     *
     * @param cacheOnDisk whether a downloaded image is kept in the disk cache
     * @param listener    may be null
     */
    public void displayImage(String uri, ImageView imageView, LoadingOptions options, boolean cacheOnDisk,
                             DownloadProtocol protocol, ImageLoadingListener listener) {
        // A null or empty address removes the view's pending entry, so a load still in flight for
        // this view is reported as cancelled instead of shown.
        if (TextUtils.isEmpty(uri)) {
            mViewUris.remove(imageView);
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView, new FailReason(FailReason.FailType.UNKNOWN));
            }
            return;
        }
        // Recorded before any load starts; a later call for the same view overwrites this entry
        // and wins.
        mViewUris.put(imageView, uri);
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        Bitmap bitmap = mMemoryCache.get(uri);
        if (bitmap != null) {
            // A memory hit runs on the calling thread, so onLoadingComplete follows
            // onLoadingStarted immediately.
            new DisplayImageTask(this, uri, imageView, bitmap, null, listener).run();
        } else {
            // The view's size at call time is the decode target. A view that has not been laid out
            // reports 0, which makes BitmapDecoder decode at full size.
            ThreadPoolUtils.getLIFOMultiThreadPool().execute(new LoadImageTask(this, uri, imageView,
                    imageView.getWidth(), imageView.getHeight(), cacheOnDisk, protocol, listener));
        }
    }

    /**
     * Runs on a pool thread.
     */
    Bitmap loadBitmap(String uri, int reqWidth, int reqHeight, boolean cacheOnDisk, DownloadProtocol protocol)
            throws IOException {
        // A disk hit skips the download and the disk save but still fills the memory cache below.
        Bitmap bitmap = mDiskCache.getImage(uri, null, null, reqWidth, reqHeight);
        if (bitmap == null) {
            byte[] data = download(uri, protocol);
            // Decoding comes before saving, so bytes that are not an image throw IOException and
            // never reach the disk cache.
            bitmap = BitmapDecoder.decodeImageBytes(uri, data, null, reqWidth, reqHeight);
            if (cacheOnDisk) {
                mDiskCache.saveImageBytes(uri, data, mDiskCacheOptions);
            }
        }
        // The key is the address alone, not the size, so a later view of any size gets this same
        // bitmap from memory.
        mMemoryCache.put(uri, bitmap);
        return bitmap;
    }

    private static byte[] download(String uri, DownloadProtocol protocol) throws IOException {
        InputStream in;
        if (protocol == DownloadProtocol.FILE) {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
        } else {
            URLConnection connection = new URL(uri).openConnection();
            // 15 s to connect and 30 s per read. A stalled server ends in a timeout IOException,
            // which LoadImageTask reports as IO_ERROR.
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            in = connection.getInputStream();
        }
        try {
            return StreamUtil.convertInputStreamToByteArray(in);
        } finally {
            // Closed in finally so the stream is released even when reading throws.
            in.close();
        }
    }

    /**
     * Memory cache sized by bitmap bytes.
     */
    private static class BitmapMemoryCache extends LruCache<String, Bitmap> {
        BitmapMemoryCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts bytes to match the byte budget given to the constructor; for example, a
            // 100x100 ARGB_8888 bitmap counts 40000.
            return bitmap.getByteCount();
        }
    }
}
