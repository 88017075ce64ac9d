/*
 * Loads a class from a dex or jar file through a DexClassLoader whose parent is the app's loader,
 * then creates it with its no-arg constructor as a DynamicService. Any failure is logged and gives
 * null.
 */
package com.alibaba.cchannel.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Builds the channel service from a kernel library downloaded to the cache.
 */
public class ServiceFactory {

    public static DynamicService createServiceFromExternalLib(Context context, File lib, String className) {
        try {
            // Optimized dex output goes to the app-private "cpush_dex" directory.
            File optimized = context.getDir("cpush_dex", Context.MODE_PRIVATE);
            DexClassLoader loader = new DexClassLoader(lib.getAbsolutePath(), optimized.getAbsolutePath(), null,
                                                       context.getClassLoader());
            // newInstance needs an accessible no-arg constructor; a class that is not a
            // DynamicService fails the cast, and the Throwable catch turns that into null too.
            return (DynamicService) loader.loadClass(className).newInstance();
        } catch (Throwable t) {
            Log.e("CCP", "fail to load " + className + " from " + lib, t);
            return null;
        }
    }
}
