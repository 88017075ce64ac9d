package com.taobao.android.dexposed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the dexposed bridge. This host cannot patch a running method, so a hook is checked
 * and recorded with its callbacks, and the method runs unchanged.
 */
public final class XposedBridge {

    private static final Map<Member, List<XC_MethodHook>> sHooks = new LinkedHashMap<Member, List<XC_MethodHook>>();

    private XposedBridge() {
    }

    public static void hookMethod(Member hookMethod, XC_MethodHook callback) {
        if (hookMethod == null || callback == null) {
            throw new IllegalArgumentException("no method or no callback");
        }
        synchronized (sHooks) {
            List<XC_MethodHook> callbacks = sHooks.get(hookMethod);
            if (callbacks == null) {
                callbacks = new ArrayList<XC_MethodHook>();
                sHooks.put(hookMethod, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * @param parameterTypesAndCallback the method's parameter types, then the callback
     */
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        if (parameterTypesAndCallback.length == 0
                || !(parameterTypesAndCallback[parameterTypesAndCallback.length - 1] instanceof XC_MethodHook)) {
            throw new IllegalArgumentException("no callback");
        }
        Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
        for (int i = 0; i < types.length; i++) {
            types[i] = (Class<?>) parameterTypesAndCallback[i];
        }
        Method method;
        try {
            method = clazz.getDeclaredMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
        hookMethod(method, (XC_MethodHook) parameterTypesAndCallback[parameterTypesAndCallback.length - 1]);
    }

    /**
     * The callbacks recorded for a method (what a device would run around it).
     */
    public static List<XC_MethodHook> hooksOf(Member method) {
        synchronized (sHooks) {
            List<XC_MethodHook> callbacks = sHooks.get(method);
            return callbacks == null ? Collections.<XC_MethodHook>emptyList()
                    : new ArrayList<XC_MethodHook>(callbacks);
        }
    }
}
