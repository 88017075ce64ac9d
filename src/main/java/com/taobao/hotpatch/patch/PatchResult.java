package com.taobao.hotpatch.patch;

/**
 * The outcome of loading a patch: success, an error code and a message.
 */
public class PatchResult {
    private final boolean success;
    private final int errorCode;
    private final String errorMessage;

    public PatchResult(boolean success, int errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
