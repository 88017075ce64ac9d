/*
 * Provides one lazily created ImageLoader per process, built from the default Configuration and an
 * ImageLoaderEngine. loader marks the URI as wanted, answers at once from the memory cache, and
 * otherwise submits a LoadImageTask whose callbacks arrive on the main thread.
 */
package com.alibaba.cchannel.push.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ImageLoader {

	public static final String TAG = ImageLoader.class.getSimpleName();

    private volatile static ImageLoader instance;

	private ImageLoaderEngine engine;
	private Configuration configuration;

	/**
	 * Double-checked locking on a volatile field; ctx is used only by the first call that creates
	 * the instance.
	 */
	public static ImageLoader getInstance(Context ctx) {
		if (instance == null) {
		    synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(ctx);
                }
            }
		}
		return instance;
	}

	protected ImageLoader(Context ctx) {
		initConfig(ctx);
	}

	private void initConfig(Context ctx) {
	    Configuration config = Configuration.createDefault(ctx);
		// Always null inside the constructor, so the engine is created exactly once.
		if (this.configuration == null) {
			this.configuration = config;
			engine = new ImageLoaderEngine(configuration);
		}
	}
	
	public void loader(String uri, ImageLoadingListener listener) {
		Log.d("CCP", "downloader uri is:" + uri);

		// A null or empty URI is ignored and the listener is never called.
		if (uri != null && uri.length() != 0) {

            // Registers this URI with the engine so the task's staleness check passes.
            engine.prepareDisplayTaskFor(uri);

            Bitmap bmp = configuration.memoryCache.get(uri);
            if (bmp != null && !bmp.isRecycled()) {
                // On a cache hit the listener is called synchronously on the caller's thread.
                listener.onLoadingComplete(uri, bmp);
            } else {
            	// The per-URI lock from the engine makes concurrent loads of the same URI run one
            	// at a time.
            	LoadImageTask displayTask = new LoadImageTask(engine, uri, listener, engine.getLockForUri(uri), new Handler(Looper.getMainLooper()));
                engine.submit(displayTask);
            }
		}
	}


}
