package com.alibaba.cchannel.security.constants;

/**
 * Key protection levels of an app; the general level may use the standard ciphers.
 */
public enum Dpa {
    general(1);

    private final int code;

    Dpa(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
