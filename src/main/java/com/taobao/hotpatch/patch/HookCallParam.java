package com.taobao.hotpatch.patch;

/**
 * What an INoHookPatch is run with.
 */
public class HookCallParam {
}
