package com.alibaba.wireless.cdk.components.imageloader;

import android.graphics.Bitmap;

import com.alibaba.wireless.cdk.utils.Md5Util;

import java.io.File;

/**
 * Disk cache helpers of the image loader.
 */
public class ImageLoaderUtils {

    /**
     * Cache key of an image address: a hex MD5 digest, so any address makes a short, safe key.
     */
    public static String hashKeyForDisk(String key) {
        return Md5Util.getInstance().md5_16(key);
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * Where and how large the disk cache is, and how bitmaps are compressed into it.
     */
    public static class DiskCacheOptions {
        public File diskCacheDir;
        public boolean diskCacheEnabled = true;
        public int diskCacheSize = 10 * 1024 * 1024;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        public int compressQuality = 100;
    }
}
