/*
 * Decides whether a value or class counts as a simple parameter type: a primitive, a primitive
 * wrapper, or String. It compares the class's getName() against fixed names built from each
 * primitive class and its wrapper. Only exact matches count, so subclasses and other number types
 * such as BigDecimal are not simple.
 */
package com.alibaba.cchannel.rpc.utils;

/**
 * 对象信息辅助类，主要用于判断对象的类型是否为参数对象，参数对象可认为是简单对象，反之则否。
 */
public class ClassUtils {
    /**
     * These are names as returned by Class.getName(): primitives give bare names like "int", while
     * wrappers and String give qualified names like "java.lang.Integer".
     */
    static final String STRING = String.class.getName();
    static final String BYTE = byte.class.getName();
    static final String BYTE_WRAPPER = Byte.class.getName();
    static final String SHORT = short.class.getName();
    static final String SHORT_WRAPPER = Short.class.getName();
    static final String INTEGER = int.class.getName();
    static final String INTEGER_WRAPPER = Integer.class.getName();
    static final String LONG = long.class.getName();
    static final String LONG_WRAPPER = Long.class.getName();
    static final String CHAR = char.class.getName();
    static final String CHAR_WRAPPER = Character.class.getName();
    static final String FLOAT = float.class.getName();
    static final String FLOAT_WRAPPER = Float.class.getName();
    static final String DOUBLE = double.class.getName();
    static final String DOUBLE_WRAPPER = Double.class.getName();
    static final String BOOLEAN = boolean.class.getName();
    static final String BOOLEAN_WRAPPER = Boolean.class.getName();

    /**
     * A null instance is rejected with IllegalArgumentException. Because getClass() on an object
     * never returns a primitive class, only wrapper and String instances pass. For example,
     * Integer.valueOf(5) gives "java.lang.Integer" and is simple, while an int[] gives "[I" and is
     * not.
     */
    public static final boolean isSimpleObject(Object instance) {
        if (instance == null) {
            throw new IllegalArgumentException("instance is null.");
        }
        Class<?> clazz = instance.getClass();
        return isPrimitiveType(clazz);
    }

    /**
     * cls.isPrimitive() already covers every primitive class, including void.class, and the name
     * checks add the wrappers and String. A null class throws NullPointerException at getName().
     */
    public static boolean isPrimitiveType(Class<?> cls) {
        String paramClsName = cls.getName();
        return cls.isPrimitive() ||
                isString(paramClsName) ||
                isByte(paramClsName) ||
                isShort(paramClsName) ||
                isInteger(paramClsName) ||
                isLong(paramClsName) ||
                isChar(paramClsName) ||
                isFloat(paramClsName) ||
                isDouble(paramClsName) ||
                isBoolean(paramClsName);
    }

    public static boolean isBoolean(String paramClsName) {
        return paramClsName.equals(BOOLEAN) ||
                paramClsName.equals(BOOLEAN_WRAPPER);
    }

    public static boolean isDouble(String paramClsName) {
        return paramClsName.equals(DOUBLE) ||
                paramClsName.equals(DOUBLE_WRAPPER);
    }

    public static boolean isFloat(String paramClsName) {
        return paramClsName.equals(FLOAT) ||
                paramClsName.equals(FLOAT_WRAPPER);
    }

    public static boolean isChar(String paramClsName) {
        return paramClsName.equals(CHAR) ||
                paramClsName.equals(CHAR_WRAPPER);
    }

    public static boolean isLong(String paramClsName) {
        return paramClsName.equals(LONG) ||
                paramClsName.equals(LONG_WRAPPER);
    }

    public static boolean isInteger(String paramClsName) {
        return paramClsName.equals(INTEGER) ||
                paramClsName.equals(INTEGER_WRAPPER);
    }

    public static boolean isShort(String paramClsName) {
        return paramClsName.equals(SHORT) ||
                paramClsName.equals(SHORT_WRAPPER);
    }

    public static boolean isByte(String paramClsName) {
        return paramClsName.equals(BYTE) ||
                paramClsName.equals(BYTE_WRAPPER);
    }

    /**
     * String has no primitive counterpart, so only the exact java.lang.String name matches.
     */
    public static boolean isString(String paramClsName) {
        return paramClsName.equals(STRING);
    }
}
