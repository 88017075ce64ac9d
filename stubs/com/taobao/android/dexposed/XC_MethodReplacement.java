package com.taobao.android.dexposed;

/**
 * Stand-in for the dexposed callback that replaces a method's body (recorded only, see
 * {@link XposedBridge}).
 */
public abstract class XC_MethodReplacement extends XC_MethodHook {
}
