/*
 * Image view that loads images by URL through the shared ImageLoader and skips a request for the
 * URL already shown. Loader callbacks go through an ImageViewLoadingListener, which keeps
 * currentUrl and forwards to an optional RemoteImageLoaderListener. Through its parent class, each
 * image set here is tracked for bitmap recycling.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.cdk.components.imageloader.DownloadProtocol;
import com.alibaba.wireless.cdk.components.imageloader.ImageLoader;
import com.alibaba.wireless.cdk.components.imageloader.ImageLoadingListener;
import com.alibaba.wireless.cdk.components.imageloader.LoadingOptions;

public class RemoteImageView extends RecyclingImageView {

    /**
     * Optional; while it is null, loader events are not reported.
     */
    RemoteImageLoaderListener mImageLoaderListener;
    private ImageLoadingListener mImageLoadingListener;
    /**
     * URL of the image last loaded successfully, or null; set and cleared by the loading listener
     * and by the reset methods.
     */
    String currentUrl;

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemoteImageView(Context context) {
        super(context);
        init();
    }

    public void setRemoteImageLoaderListener(RemoteImageLoaderListener listener) {
        mImageLoaderListener = listener;
    }

    protected ImageLoadingListener getImageLoadingListener() {
        return mImageLoadingListener;
    }

    private void init() {
        mImageLoadingListener = new ImageViewLoadingListener(this);
    }

    public void loadImage(String imageUrl) {
        loadImage(imageUrl, DownloadProtocol.HTTP);
    }

    public void loadImage(String imageUrl, DownloadProtocol protocol) {
        // A null URL is always passed to the loader; a URL equal to currentUrl is skipped, which
        // holds only after that URL loaded successfully.
        if (imageUrl == null || !imageUrl.equals(currentUrl)) {
            ImageLoader loader = ImageLoader.getInstance(getContext());
            loader.displayImage(imageUrl, this, null, true, protocol, getImageLoadingListener());
        }
    }

    public void loadImage(String imageUrl, LoadingOptions mLoadingOptions) {
        if (imageUrl == null || !imageUrl.equals(currentUrl)) {
            ImageLoader loader = ImageLoader.getInstance(getContext());
            loader.displayImage(imageUrl, this, mLoadingOptions, getImageLoadingListener());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the parent has cleared the drawable, so the next loadImage with the same URL
        // loads again.
        currentUrl = null;
    }

    public void resetCurrentImageResource(int resId) {
        try {
            setImageResource(resId);
            // Cleared only if the resource was set; any Throwable is swallowed and leaves
            // currentUrl as it was.
            currentUrl = null;
        } catch (Throwable e) {
            ;
        }
    }

    public void resetCurrentUrl() {
        currentUrl = null;
    }

    public interface RemoteImageLoaderListener {

        public static final int ERROR_IO = 0;
        public static final int ERROR_OUT_OF_MEMORY = 1;
        public static final int ERROR_UNKNOWN = 3;

        public void onStarted();

        public void onComplete();

        public void onCancelled();

        public void onFailed(int errorType);
    }
}
