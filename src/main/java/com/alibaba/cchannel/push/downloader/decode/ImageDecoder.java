package com.alibaba.cchannel.push.downloader.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Turns an image uri into a bitmap.
 */
public interface ImageDecoder {

    /**
     * @return the bitmap, null if the data is no image
     */
    Bitmap decode(ImageDecodingInfo info) throws IOException;
}
