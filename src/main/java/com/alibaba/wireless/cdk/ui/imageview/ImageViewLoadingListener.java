/*
 * Adapts the image loader's callbacks for one RemoteImageView: it records which URL is actually
 * shown and relays events to the view's optional listener. currentUrl is set only on success and
 * cleared on failure or cancel, so a later loadImage with the same URL is skipped only after that
 * URL has loaded. Progress events are ignored.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.wireless.cdk.components.imageloader.FailReason;
import com.alibaba.wireless.cdk.components.imageloader.ImageLoadingListener;

class ImageViewLoadingListener implements ImageLoadingListener {

    final RemoteImageView imageView;

    ImageViewLoadingListener(RemoteImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (imageView.mImageLoaderListener != null) {
            imageView.mImageLoaderListener.onStarted();
        }
    }

    @Override
    public void onLoadingProcess(String imageUri, int percent) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Cleared before notifying so a retry with the same URL is not skipped.
        imageView.currentUrl = null;
        if (imageView.mImageLoaderListener != null) {
            // Fail types other than I/O and out-of-memory, or a missing reason or type, map to
            // ERROR_UNKNOWN.
            int errtype = RemoteImageView.RemoteImageLoaderListener.ERROR_UNKNOWN;
            if (failReason != null && failReason.getType() != null) {
                if (failReason.getType().equals(FailReason.FailType.IO_ERROR)) {
                    errtype = RemoteImageView.RemoteImageLoaderListener.ERROR_IO;
                } else if (failReason.getType().equals(FailReason.FailType.OUT_OF_MEMORY)) {
                    errtype = RemoteImageView.RemoteImageLoaderListener.ERROR_OUT_OF_MEMORY;
                }
            }
            imageView.mImageLoaderListener.onFailed(errtype);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.currentUrl = imageUri;
        if (imageView.mImageLoaderListener != null) {
            imageView.mImageLoaderListener.onComplete();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        imageView.currentUrl = null;
        if (imageView.mImageLoaderListener != null) {
            imageView.mImageLoaderListener.onCancelled();
        }
    }
}
