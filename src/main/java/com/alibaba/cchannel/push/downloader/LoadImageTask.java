/*
 * Loads one image URI on an engine thread and reports the result through a Handler. While holding
 * the per-URI lock, run checks the engine still wants this URI, then tries the memory cache, then
 * a file in the disc cache, and finally downloads into that file and decodes. A decoded bitmap
 * goes into the memory cache and is posted to the listener; a decode that yields nothing or throws
 * posts onLoadingFailed instead. A task found stale or interrupted ends with no callback.
 */
package com.alibaba.cchannel.push.downloader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.alibaba.cchannel.push.downloader.decode.ImageDecoder;
import com.alibaba.cchannel.push.downloader.decode.ImageDecodingInfo;
import com.alibaba.cchannel.push.downloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

final class LoadImageTask implements Runnable {


    private static final int BUFFER_SIZE = 8192; // 8 Kb

    private final ImageLoaderEngine engine;

    private final Handler handler;
    private final Configuration configuration;
    private final ImageDownloader downloader;

    private final ImageDecoder decoder;
    final String uri;

    final ImageLoadingListener listener;

    final ReentrantLock loadFromUriLock;

    public LoadImageTask(ImageLoaderEngine engine, String uri, ImageLoadingListener listener, ReentrantLock loadFromUriLock, Handler handler) {
        this.engine = engine;
        this.handler = handler;
        this.configuration = engine.configuration;
        this.downloader = configuration.downloader;
        this.decoder = configuration.decoder;
        this.uri = uri;
        this.listener = listener;
        this.loadFromUriLock = loadFromUriLock;
    }

    @Override
    public void run() {

        final ReentrantLock loadFromUriLock = this.loadFromUriLock;
        // The lock spans the whole load, so a second task for the same URI waits and then usually
        // finds the bitmap in the memory cache.
        loadFromUriLock.lock();
        Bitmap bmp = null;
        try {
            // A stale task returns without any callback.
            if (checkTaskIsNotActual()) return;

            bmp = configuration.memoryCache.get(uri);
            if (bmp == null) {
                bmp = tryLoadBitmap();
                if (bmp == null) return; // listener callback already was fired

                // Thread.interrupted also clears the flag; a bitmap discarded here is neither
                // cached nor reported.
                if (checkTaskIsNotActual() || checkTaskIsInterrupted()) return;

                if (bmp != null) {
                    configuration.memoryCache.put(uri, bmp);
                }
            }
            final Bitmap finalBmp = bmp;
            // The handler comes from ImageLoader and targets the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadingComplete(uri, finalBmp);
                }
            });

        } finally {

            // In finally so the lock is released even when loading throws.
            loadFromUriLock.unlock();
        }
    }

    private boolean checkTaskIsNotActual() {
        // True when the engine's current URI for this key no longer equals this task's URI.
        return !uri.equals(engine.getLoadingUri(uri));
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
     */
    private boolean checkTaskIsInterrupted() {
        return Thread.interrupted();
    }

    private Bitmap tryLoadBitmap() {
        File imageFile = getImageFileInDiscCache();

        Bitmap bitmap = null;
        try {
            if (imageFile.exists()) {

                // A disc hit is decoded through a file-scheme URI.
                bitmap = decodeImage(ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath()));
            }
            if (bitmap == null) {
                // tryCacheImageOnDisc returns the file URI after a successful download, or the
                // original URI when the download throws IOException, so decoding may then read
                // from the source directly.
                bitmap = decodeImage(tryCacheImageOnDisc(imageFile));
                if (bitmap == null) {

                    fireImageLoadingFailedEvent(null);
                }
            }
        } catch (Throwable e) {

            // Any throwable from decoding or caching is reported as a failure, and null is
            // returned.
            fireImageLoadingFailedEvent(e);
        }
        return bitmap;
    }

    private File getImageFileInDiscCache() {
        File imageFile = configuration.discCache.get(uri);
        File cacheDir = imageFile.getParentFile();
        // && binds tighter than ||: the reserve cache is chosen when there is no parent directory,
        // or when it is missing and mkdirs fails; the reserve's mkdirs result is not checked.
        if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()) {
            imageFile = configuration.reserveDiscCache.get(uri);
            cacheDir = imageFile.getParentFile();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return imageFile;
    }

    private Bitmap decodeImage(String imageUri) throws IOException {
        Bitmap b = null;
        ImageDecodingInfo info = new ImageDecodingInfo(imageUri, getDownloader());
        b = decoder.decode(info);
        return b;
    }


    private String tryCacheImageOnDisc(File targetFile) {
        String imageUri = uri;
        try {
            downloadImage(targetFile);
            // The file is registered with the disc cache only after the copy has finished.
            configuration.discCache.put(uri, targetFile);
            imageUri = ImageDownloader.Scheme.FILE.wrap(targetFile.getAbsolutePath());

        } catch (IOException e) {
            // fall back to decoding straight from the original uri
        }
        return imageUri;
    }

    private void downloadImage(File targetFile) throws IOException {
        InputStream is = getDownloader().getStream(uri);
        // A null stream writes nothing and throws nothing.
        if (is != null) {
            try {
                // Output is buffered in 8192-byte chunks, and the inner finally closes the file
                // before the outer one closes the input.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile), BUFFER_SIZE);
                try {
                    IoUtils.copyStream(is, os);
                } finally {
                    IoUtils.closeSilently(os);
                }
            } finally {
                IoUtils.closeSilently(is);
            }
        }
    }

    private void fireImageLoadingFailedEvent(final Throwable failCause) {
        // If the thread was interrupted (the check clears the flag) no failure callback is posted.
        if (!Thread.interrupted()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadingFailed(uri);
                }
            });
        }
    }

    private ImageDownloader getDownloader() {
        return downloader;
    }


    /**
     * Returns URI of target image
     */
    String getLoadingUri() {
        return uri;
    }
}
