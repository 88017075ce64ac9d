package com.taobao.android.dexposed;

import java.lang.reflect.Member;

/**
 * Stand-in for the dexposed method hook callback. Hooking a running ART/Dalvik method is a device
 * feature this host has not: callbacks are only recorded by {@link XposedBridge}.
 */
public abstract class XC_MethodHook {

    /**
     * Run before the hooked method, with its call.
     */
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * Run after the hooked method, with its call.
     */
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * One call of a hooked method: the method and its arguments.
     */
    public static class MethodHookParam {
        public Member method;
        public Object[] args;
    }
}
