package com.taobao.wswitch.model;

/**
 * Tells the server a config version was taken (no error code) or why it was not.
 */
public class ReceiptInfo {
    private final Long id;
    private final String name;
    private final String version;
    private final String errorCode;

    public ReceiptInfo(Long id, String name, String version, String errorCode) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.errorCode = errorCode;
    }
}
