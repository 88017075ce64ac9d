package com.alibaba.wireless.cdk.components.imageloader;

/**
 * How ImageLoader reads an image address: as a URL (http, https, file:) or as a local file path.
 */
public enum DownloadProtocol {
    HTTP, FILE
}
