package com.alibaba.cchannel.push.downloader.decode;

import com.alibaba.cchannel.push.downloader.ImageDownloader;

/**
 * What to decode: the uri and the downloader that reads it.
 */
public class ImageDecodingInfo {

    private final String imageUri;
    private final ImageDownloader downloader;

    public ImageDecodingInfo(String imageUri, ImageDownloader downloader) {
        this.imageUri = imageUri;
        this.downloader = downloader;
    }

    public String getImageUri() {
        return imageUri;
    }

    public ImageDownloader getDownloader() {
        return downloader;
    }
}
