package com.taobao.hotpatch.patch;

/**
 * Marks a patch class that HotPatchParser reads.
 */
public interface IPatch {
}
