/*
 * Calls a public no-argument method by name through reflection, logging and returning null on any
 * failure. A method that really returns null looks the same to the caller.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import com.alibaba.motu.crashreporter.log.CrashLogger;

import java.lang.reflect.Method;

/**
 * 反射调用无参方法，失败时返回 null
 */
public class ReflectUtils {
	public static Object invokeStaticMethod(Class<?> clazz, String methodName) {
		try {
			// getMethod finds public methods only, including inherited ones.
			Method method = clazz.getMethod(methodName);
			return method.invoke(null);
		} catch (Exception e) {
			CrashLogger.e("invoke " + methodName + " err.", e);
		}
		return null;
	}

	public static Object invokeMethod(Object obj, String methodName) {
		try {
			Method method = obj.getClass().getMethod(methodName);
			return method.invoke(obj);
		} catch (Exception e) {
			CrashLogger.e("invoke " + methodName + " err.", e);
		}
		return null;
	}
}
