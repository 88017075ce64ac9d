package com.taobao.android.dexposed;

/**
 * Stand-in for the dexposed method hook callback. Hooking a running ART/Dalvik method is a device
 * feature this host has not: callbacks are only recorded by {@link XposedBridge}.
 */
public abstract class XC_MethodHook {
}
