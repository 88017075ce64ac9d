/*
 * Process-wide singleton that loads the usertrack native library from the app's native library
 * directory, at most once.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import android.content.Context;

import com.alibaba.motu.crashreporter.log.CrashLogger;

import java.io.File;

/**
 * 加载 NDKUtils 压缩所用的 native 库（libusertrack.so）；应用未携带该库时不加载
 */
public class NdkLoader {
	private static NdkLoader instance;
	private final Context context;
	private boolean loaded = false;

	private NdkLoader(Context context) {
		this.context = context;
	}

	public static synchronized NdkLoader getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is kept; contexts passed in later calls are ignored.
			instance = new NdkLoader(context);
		}
		return instance;
	}

	/**
	 * 库文件存在时加载，返回是否已加载
	 */
	public synchronized boolean validateAndLoad() {
		if (!loaded && context != null) {
			String libDir = context.getApplicationInfo().nativeLibraryDir;
			File lib = new File(libDir == null ? "" : libDir, System.mapLibraryName("usertrack"));
			if (lib.isFile()) {
				// System.load throws UnsatisfiedLinkError if the file cannot be linked; loaded
				// then stays false, so a later call tries again.
				System.load(lib.getAbsolutePath());
				loaded = true;
			} else {
				// loaded stays false, so every later call checks the file again.
				CrashLogger.d("no native lib", lib.getAbsolutePath());
			}
		}
		return loaded;
	}
}
