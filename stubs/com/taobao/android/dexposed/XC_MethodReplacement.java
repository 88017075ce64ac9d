package com.taobao.android.dexposed;

/**
 * Stand-in for the dexposed callback that replaces a method's body (recorded only, see
 * {@link XposedBridge}).
 */
public abstract class XC_MethodReplacement extends XC_MethodHook {

    /**
     * Run instead of the hooked method; its result is the call's result.
     */
    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;
}
