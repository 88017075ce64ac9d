package com.alibaba.cchannel.security.encryption;

/**
 * How a message body is encrypted on the wire.
 */
public enum EncryptType {
    noNeed,
    symmetrical,
    asymmetrical
}
