package com.alibaba.cchannel.push.downloader.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.cchannel.rpc.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Provides application storage paths
 */
public final class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "images";

    private StorageUtils() {
    }

    /**
     * Returns the "images" subdirectory of the application cache directory.
     * If it can't be created, the cache directory itself is returned.
     *
     * @param context Application context
     * @return Cache {@link java.io.File directory}
     */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = FileUtils.getCacheDir(context);
        File individualCacheDir = new File(cacheDir, INDIVIDUAL_DIR_NAME);
        if (!individualCacheDir.exists()) {
            if (!individualCacheDir.mkdir()) {
                individualCacheDir = cacheDir;
            }
        }
        return individualCacheDir;
    }

    /**
     * Returns applcation cache directory. Cache directory will be created on SD card
     * by defined path if card is mounted. Else the context's cache directory is returned.
     *
     * @param context   Application context
     * @param cacheDir  Cache directory path (e.g.: "AppCacheDir", "AppDir/cache/images")
     * @return Cache {@link java.io.File directory}
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * Returns "/Android/data/[app_package_name]/cache" on external storage, creating it
     * (with a ".nomedia" file) if needed.
     *
     * @param context Application context
     * @return Cache {@link File directory}. NULL - if the directory can't be created.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(
            new File(Environment.getExternalStorageDirectory(), "Android"),
            "data");
        File appCacheDir = new File(
            new File(dataDir, context.getPackageName()),
            "cache"
        );
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException ignored) {
            }
        }
        return appCacheDir;
    }

    /**
     * Returns true if Exetrnal Storage is available (has been successfully mounted)
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns available external memory size in bytes if external storage is mounted,
     * else available internal memory size.
     */
    public static long getAvailableMemorySize() {
        if (externalMemoryAvailable()) {
            return getAvailableExternalMemorySize();
        } else {
            return getAvailableInternalMemorySize();
        }
    }

    /**
     * Returns available internal memory size in bytes.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Returns available external memory size in bytes.
     */
    public static long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

}
