package com.taobao.updatecenter.hotpatch;

/**
 * Told when a hot patch query or download ends without a patch.
 */
public interface DownloadResultListener {
    void onFail();
}
