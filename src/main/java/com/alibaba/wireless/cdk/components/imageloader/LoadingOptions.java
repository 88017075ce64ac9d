package com.alibaba.wireless.cdk.components.imageloader;

/**
 * Options of a displayImage call. No option is defined yet: every image loads the same way.
 */
public class LoadingOptions {
}
