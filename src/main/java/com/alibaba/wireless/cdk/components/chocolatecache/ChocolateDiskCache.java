/*
 * Stores and loads images in one CossCache file, keyed by ImageLoaderUtils.hashKeyForDisk of each
 * image URI. getInstance lazily builds a single shared object through initializeCache, which opens
 * chocolate.cache in the configured directory. The CossCache lives in a static field that both the
 * constructor and initializeCache overwrite, so all instances use whichever cache was set last.
 * Reads return decoded bitmaps or raw bytes. Writes first turn a stream, bitmap or byte array into
 * bytes and then pass them to CossCache.write. While no cache is open, the read, write and
 * contains methods return null or false.
 */
package com.alibaba.wireless.cdk.components.chocolatecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.wireless.cdk.components.imageloader.BitmapDiskCache;
import com.alibaba.wireless.cdk.components.imageloader.ImageLoaderUtils;
import com.alibaba.wireless.cdk.components.imageloader.BitmapDecoder;
import com.alibaba.wireless.cdk.utils.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image disk cache stored on CossCache.
 */
public class ChocolateDiskCache implements BitmapDiskCache {
    /**
     * Object returned by getInstance; it is created on the first call and reused after that.
     */
    private static ChocolateDiskCache instance;
    private static final String TAG = ChocolateDiskCache.class.getSimpleName();
    /**
     * Static, so a new instance, or a later initializeCache call, replaces the cache seen by every
     * existing instance.
     */
    private static CossCache diskCache;

    public ChocolateDiskCache(CossCache diskCache) {
        ChocolateDiskCache.diskCache = diskCache;
    }

    @Override
    public Bitmap getImage(String uri, ImageLoaderUtils helper, BitmapFactory.Options decodeOpts, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (diskCache != null) {
            String filename = ImageLoaderUtils.hashKeyForDisk(uri);
            CossCache.CacheEntry entry = diskCache.read(filename);
            if (entry != null && entry.mData != null) {
                try {
                    // Decodes the stored bytes using the caller's options and requested size; an
                    // IOException is printed and the method returns null.
                    bitmap = BitmapDecoder.decodeImageBytes(uri, entry.mData, decodeOpts, reqWidth, reqHeight);
                } catch (IOException e2) {
                        e2.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public byte[] getRawImageBytes(String uri) {
        byte[] data = null;
        if (diskCache != null) {
            String filename = ImageLoaderUtils.hashKeyForDisk(uri);
            CossCache.CacheEntry entry = diskCache.read(filename);
            if (entry != null){
                // This may still be null when the entry exists but holds no data.
                data = entry.mData;
            }
        }
        return data;
    }

    @Override
    public boolean contains(String uri) {
        return diskCache != null && diskCache.contains(ImageLoaderUtils.hashKeyForDisk(uri));
    }

    /**
     * The whole stream is read into memory before writing. If write returns false or anything
     * throws, the key is removed so no partial entry stays behind.
     */
    @Override
    public boolean saveImageStream(String uri, InputStream imageStream) {
        boolean saved = false;
        if (diskCache != null) {
            String filename = ImageLoaderUtils.hashKeyForDisk(uri);
            try {
                byte[] data = StreamUtil.convertInputStreamToByteArray(imageStream);
                // The stream is closed here and again in finally, so it is also closed when
                // reading throws.
                imageStream.close();

                saved = diskCache.write(filename, data);
                if (!saved) {
                    diskCache.remove(filename);
                }
            } catch (Exception e) {
                e.printStackTrace();
                diskCache.remove(filename);
            } finally {
                if (null != imageStream) {
                    try {
                        imageStream.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saved;
    }

    @Override
    public boolean saveBitmapDrawable(String uri, final BitmapDrawable drawable, ImageLoaderUtils.DiskCacheOptions cacheOptions) {
        boolean saved = false;
        if (diskCache != null) {
            ByteArrayOutputStream baos = null;
            try {
                String filename = ImageLoaderUtils.hashKeyForDisk(uri);
                baos = new ByteArrayOutputStream();
                // Compresses the bitmap with the format and quality in cacheOptions. Those bytes
                // are what get stored, not the image's original encoding.
                drawable.getBitmap().compress(cacheOptions.compressFormat, cacheOptions.compressQuality, baos);
                byte[] data = baos.toByteArray();
                baos.flush();
                baos.close();

                saved = diskCache.write(filename, data);
                if (!saved) {
                    diskCache.remove(filename);
                }
            } catch (Exception  e) {
                e.printStackTrace();
            } finally {
                if (null != baos) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saved;
    }

    @Override
    public boolean saveImageBytes(String uri, byte[] imageBytes, ImageLoaderUtils.DiskCacheOptions cacheOptions) {
        boolean saved = false;
        if (diskCache != null) {
            String filename = ImageLoaderUtils.hashKeyForDisk(uri);
            try {
                // A write that returns false or throws is followed by remove, so the key is left
                // absent rather than half written.
                saved = diskCache.write(filename, imageBytes);
                if (!saved) {
                    diskCache.remove(filename);
                }
            } catch (Exception e) {
                e.printStackTrace();
                diskCache.remove(filename);
            }
        }
        return saved;
    }

    @Override
    public boolean isClosed() {
        // This always reports open, even after close().
        return false;
    }

    @Override
    public void delete() throws IOException {

    }

    @Override
    public void flush() throws IOException {
        // CossCache has no flush of its own: it writes each image to its file as it is saved, and
        // its buffered index entries when their block fills or on close.
    }

    @Override
    public void close() throws IOException {
        if (diskCache != null) {
            diskCache.close();
        }
    }

    /**
     * The options are used only on the first call; later calls return the same object whatever
     * options they pass.
     */
    public static synchronized ChocolateDiskCache getInstance(ImageLoaderUtils.DiskCacheOptions diskCacheOptions) {
        if (instance == null) {
            CossCache diskCache = initializeCache(diskCacheOptions);
            instance = new ChocolateDiskCache(diskCache);
        }
        return instance;
    }

    /**
     * Opens the cache file only when caching is enabled and a directory is given; otherwise it
     * returns whatever the static field already holds, which may be null.
     */
    public static CossCache initializeCache(ImageLoaderUtils.DiskCacheOptions diskCacheOptions) {
        File diskCacheDir = diskCacheOptions.diskCacheDir;
        if (diskCacheOptions.diskCacheEnabled && diskCacheDir != null) {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            long availableSize = ImageLoaderUtils.getUsableSpace(diskCacheDir);
            // When usable space exceeds the configured size, the configured size is used.
            // Otherwise a fixed 10 MiB (10,485,760 bytes) is used; for example, 50 MiB configured
            // with 30 MiB free opens at 10 MiB.
            if (availableSize > diskCacheOptions.diskCacheSize) {
                try {
                    diskCache = CossCache.open(diskCacheDir.getAbsolutePath() + "/chocolate.cache", diskCacheOptions.diskCacheSize);
                } catch (Exception e) {
                    // Clearing the directory on failure makes any later initializeCache call with
                    // these options skip opening altogether.
                    diskCacheOptions.diskCacheDir = null;
                    e.printStackTrace();
                }
            } else {
                try {
                    diskCache = CossCache.open(diskCacheDir.getAbsolutePath() + "/chocolate.cache", 10 * 1024 * 1024);
                } catch (Exception e) {
                    diskCacheOptions.diskCacheDir = null;
                    e.printStackTrace();
                }
            }
        }
        return diskCache;
    }
}
