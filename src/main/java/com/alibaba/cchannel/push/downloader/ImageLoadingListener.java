/*
 * Receives a load's result: the decoded bitmap on success, or just the URI on failure.
 */
package com.alibaba.cchannel.push.downloader;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

    void onLoadingComplete(String imageUri, Bitmap loadedImage);
    void onLoadingFailed(String imageUri);
}
