package com.alibaba.cchannel.security.encryption;

/**
 * Bytes that do not make a valid packet (too short, or not decryptable).
 */
public class InvalidDataPacket extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidDataPacket(String message) {
        super(message);
    }
}
