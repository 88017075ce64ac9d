package com.alibaba.cchannel.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.rpc.utils.FileUtils;

import java.io.File;

/**
 * Where the channel keeps its files, and the kernel library loaded when dynamic loading is on.
 * The kernel is built into the app, so there is no inner library file to extract.
 */
public class DynamicLibLoaderUtils {

    private static final String SDK_LIB_NAME = "cpush_kernel.jar";

    /**
     * @return the channel's cache folder ("aliyun" with its "database" folder), created if needed
     */
    public static File getCachePath(Context context) {
        File dir = new File(FileUtils.getCacheDir(context), CloudChannelConstants.SDK_CACHE_PATH);
        new File(dir, "database").mkdirs();
        return dir;
    }

    /**
     * @return the downloaded kernel library (it may not exist)
     */
    public static File getSDKCachePath(Context context) {
        return new File(getCachePath(context), SDK_LIB_NAME);
    }

    /**
     * The built-in kernel needs no extracting: nothing is written to the target.
     */
    public static void extractInnerLib(File target) throws Exception {
        Log.i(CloudChannelConstants.TAG, "kernel is built in, nothing to extract to " + target);
    }

    /**
     * Drops the downloaded kernel, so that the built-in one is used from the next start on.
     */
    public static void updateSDKKernelFromInnerLib(Context context, boolean restart) {
        File lib = getSDKCachePath(context);
        if (lib.exists() && !lib.delete()) {
            Log.w(CloudChannelConstants.TAG, "fail to delete " + lib);
        }
        if (restart) {
            SystemUtils.restartSelf(context);
        }
    }
}
