/*
 * Declares a disk store of images keyed by address. Reads return a Bitmap decoded for reqWidth and
 * reqHeight, the raw bytes, or a presence check. Writes take a stream, a drawable or bytes and
 * report success as a boolean. The last four calls manage the cache's lifetime.
 */
package com.alibaba.wireless.cdk.components.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache of image data keyed by image address.
 */
public interface BitmapDiskCache {

    Bitmap getImage(String uri, ImageLoaderUtils helper, BitmapFactory.Options decodeOpts, int reqWidth, int reqHeight);

    byte[] getRawImageBytes(String uri);

    boolean contains(String uri);

    boolean saveImageStream(String uri, InputStream imageStream);

    boolean saveBitmapDrawable(String uri, BitmapDrawable drawable, ImageLoaderUtils.DiskCacheOptions cacheOptions);

    boolean saveImageBytes(String uri, byte[] imageBytes, ImageLoaderUtils.DiskCacheOptions cacheOptions);

    boolean isClosed();

    void delete() throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
