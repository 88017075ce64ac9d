package com.alibaba.cchannel.push.downloader.cache.disc;

import java.io.File;

/**
 * Files of downloaded images, one per uri.
 */
public interface DiscCache {

    /**
     * @return the file for the uri (it may not exist yet)
     */
    File get(String uri);

    /**
     * Records that the file now holds the image of the uri.
     */
    void put(String uri, File file);
}
