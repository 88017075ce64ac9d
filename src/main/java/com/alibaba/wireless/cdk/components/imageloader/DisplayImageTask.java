/*
 * Built by ImageLoader.displayImage for memory-cache hits, which run it inline, and by
 * LoadImageTask for finished loads, which post it to the main handler. run compares the task's
 * address with the view's entry in loader.mViewUris, the map that displayImage fills, and clears
 * that entry once it matches.
 */
package com.alibaba.wireless.cdk.components.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * On the main thread: sets a loaded image on its view and tells the listener, unless the view
 * has been given another address meanwhile.
 */
class DisplayImageTask implements Runnable {

    final ImageLoader loader;
    final String uri;
    final ImageView imageView;
    final Bitmap bitmap;
    final FailReason failReason;
    final ImageLoadingListener listener;

    DisplayImageTask(ImageLoader loader, String uri, ImageView imageView, Bitmap bitmap, FailReason failReason,
                     ImageLoadingListener listener) {
        this.loader = loader;
        this.uri = uri;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.failReason = failReason;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A missing entry also counts as a mismatch: either the view was given another address, or
        // it was given an empty one, which removed the entry.
        if (!uri.equals(loader.mViewUris.get(imageView))) {
            if (listener != null) {
                listener.onLoadingCancelled(uri, imageView);
            }
            return;
        }
        // With the entry gone, a second task for the same view and address finds no match and
        // reports cancelled.
        loader.mViewUris.remove(imageView);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, bitmap);
            }
        } else if (listener != null) {
            listener.onLoadingFailed(uri, imageView, failReason);
        }
    }
}
