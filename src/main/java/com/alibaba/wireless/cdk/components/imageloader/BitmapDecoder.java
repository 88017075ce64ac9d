package com.alibaba.wireless.cdk.components.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes image data, scaled down by a power of two when a size is requested.
 */
public class BitmapDecoder {

    /**
     * @param reqWidth  0 (or reqHeight 0) decodes at full size
     * @throws IOException when the data is no image
     */
    public static Bitmap decodeImageBytes(String uri, byte[] data, BitmapFactory.Options decodeOpts,
                                          int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = decodeOpts != null ? decodeOpts : new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        return bitmap;
    }
}
