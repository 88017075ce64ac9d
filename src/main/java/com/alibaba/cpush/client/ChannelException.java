/*
 * Checked exception for channel client operations, built from a cause alone or from a message and
 * a cause.
 */
package com.alibaba.cpush.client;

public class ChannelException extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;

    public ChannelException(Throwable cause) {
        super(cause);
    }

    public ChannelException(String string, Throwable e) {
        super(string, e);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
