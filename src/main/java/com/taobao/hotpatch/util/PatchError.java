/*
 * Deprecated PatchResult subclass that passes success, code and message to its parent; the second
 * constructor does not pass on its Throwable.
 */
package com.taobao.hotpatch.util;

import com.taobao.hotpatch.patch.PatchResult;

@Deprecated
public class PatchError extends PatchResult {
    public PatchError(boolean success, int errorCode, String errorMessage) {
        super(success, errorCode, errorMessage);
    }

    public PatchError(boolean success, int errorCode, String errorMessage, Throwable th) {
        super(success, errorCode, errorMessage);
    }
}
