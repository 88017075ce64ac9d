/*
 * Created by ImageLoader.displayImage on a memory miss and run on the LIFO pool. run calls
 * loadBitmap and posts a DisplayImageTask to the loader's main handler. That task carries the
 * bitmap on success, or null plus a FailReason after an IOException or OutOfMemoryError, so the
 * listener hears the outcome on the main thread.
 */
package com.alibaba.wireless.cdk.components.imageloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Reads and decodes one image on a pool thread, then hands the result to the main thread.
 */
class LoadImageTask implements Runnable {
    private static final String TAG = "ImageLoader";

    final ImageLoader loader;
    final String uri;
    final ImageView imageView;
    /**
     * The view's size when the task was queued; 0 makes the decoder keep full size.
     */
    final int reqWidth;
    final int reqHeight;
    final boolean cacheOnDisk;
    final DownloadProtocol protocol;
    final ImageLoadingListener listener;

    LoadImageTask(ImageLoader loader, String uri, ImageView imageView, int reqWidth, int reqHeight,
                  boolean cacheOnDisk, DownloadProtocol protocol, ImageLoadingListener listener) {
        this.loader = loader;
        this.uri = uri;
        this.imageView = imageView;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.cacheOnDisk = cacheOnDisk;
        this.protocol = protocol;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        FailReason failReason = null;
        // Only IOException and OutOfMemoryError become a FailReason. In either case bitmap stays
        // null, and DisplayImageTask reports failure unless the view has moved on to another
        // address.
        try {
            bitmap = loader.loadBitmap(uri, reqWidth, reqHeight, cacheOnDisk, protocol);
        } catch (IOException e) {
            Log.w(TAG, "load " + uri + " failed", e);
            failReason = new FailReason(FailReason.FailType.IO_ERROR);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "load " + uri + " failed", e);
            failReason = new FailReason(FailReason.FailType.OUT_OF_MEMORY);
        }
        // Posted in both the success and the failure case, so the view's mViewUris entry is
        // checked and cleared on the main thread.
        loader.mHandler.post(new DisplayImageTask(loader, uri, imageView, bitmap, failReason, listener));
    }
}
