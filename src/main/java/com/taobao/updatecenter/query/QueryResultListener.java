package com.taobao.updatecenter.query;

/**
 * Told what a hot patch query found for a group.
 */
public interface QueryResultListener {

    /**
     * @param support false when the server does not offer patches to this client
     * @param info    the patch to download, or null when support is false
     */
    void notifyToDownload(String group, boolean support, HotPatchInfo info);

    /**
     * The group has no patch for this client: the next group may be asked.
     */
    void queryNextGroup(String group);
}
