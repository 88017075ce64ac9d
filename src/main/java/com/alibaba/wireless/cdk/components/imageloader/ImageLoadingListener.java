package com.alibaba.wireless.cdk.components.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks of one ImageLoader.displayImage call, all on the main thread.
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingProcess(String imageUri, int percent);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * The view was given another image before this one arrived.
     */
    void onLoadingCancelled(String imageUri, View view);
}
