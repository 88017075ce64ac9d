package com.alibaba.wireless.security.open;

/**
 * Stand-in for the security guard's checked exception, with its error code.
 */
public class SecException extends Exception {

    private final int errorCode;

    public SecException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
