package com.alibaba.wireless.cdk.components.imageloader;

/**
 * Why an image could not be shown.
 */
public class FailReason {

    public enum FailType {
        /** The image could not be read (network, file) or decoded. */
        IO_ERROR,
        OUT_OF_MEMORY,
        /** No address was given. */
        UNKNOWN
    }

    private final FailType type;

    public FailReason(FailType type) {
        this.type = type;
    }

    public FailType getType() {
        return type;
    }
}
