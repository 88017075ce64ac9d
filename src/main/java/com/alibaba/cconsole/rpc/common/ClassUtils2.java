package com.alibaba.cconsole.rpc.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @description 基本类型、基本类型包装类工具类
 */
public class ClassUtils2 {

    /** Map with primitive wrapper type as key and corresponding primitive type as value, for example: Integer.class -> int.class. */
    private static final Map wrapperToPrimitive = new HashMap(8);

    /** Map with primitive and primitive array type name as key and corresponding type as value, for example: "int" -> int.class. */
    private static final Map nameToClass = new HashMap(16);

    static {

        // There are exactly the eight wrapper types; Void is not included.
        wrapperToPrimitive.put(Boolean.class,   Boolean.TYPE);
        wrapperToPrimitive.put(Byte.class,      Byte.TYPE);
        wrapperToPrimitive.put(Character.class, Character.TYPE);
        wrapperToPrimitive.put(Double.class,    Double.TYPE);
        wrapperToPrimitive.put(Float.class,     Float.TYPE);
        wrapperToPrimitive.put(Integer.class,   Integer.TYPE);
        wrapperToPrimitive.put(Long.class,      Long.TYPE);
        wrapperToPrimitive.put(Short.class,     Short.TYPE);

        // The set holds 16 classes: the 8 primitives plus their 8 array types.
        Set primitives = new HashSet(16);
        primitives.addAll(wrapperToPrimitive.values());

        primitives.addAll(Arrays.asList(new Class[] {
                boolean[].class,
                byte[].class,
                char[].class,
                double[].class,
                float[].class,
                int[].class,
                long[].class,
                short[].class }));

        for (Iterator it = primitives.iterator(); it.hasNext();) {

            Class primitiveClass = (Class)it.next();
            // Keys come from Class.getName. int.class gives "int", but int[].class gives "[I" and
            // boolean[].class gives "[Z". Each name is unique, so HashSet iteration order does not
            // matter.
            nameToClass.put(primitiveClass.getName(), primitiveClass);
        }
    }

    /**
     * Return whether an argument type of the given object is assignable to the
     * given target type.
     * <p>This method also takes into account for the pair int to Integer, etc.
     * as construction parameter conversion is supported for these (i.e.
     * <code>java.lang.Integer</code> -> <code>int</code>).
     * @param type a class which represents the target type to check against
     * @param valueType a class which represents the argument type
     * @return whether valueType is assignable to type
     * @see Class#isAssignableFrom
     * @see java.lang.reflect.Field#set
     * @see java.lang.reflect.Method#invoke
     * @see java.lang.reflect.Constructor#newInstance
     */
    public static boolean isAssignable(Class type, Class valueType) {

        // Only wrapper-to-primitive counts, with no widening. isAssignable(int.class,
        // Integer.class) is true, while isAssignable(Integer.class, int.class) and
        // isAssignable(long.class, Integer.class) are false. A null argument throws.
        return (type.isAssignableFrom(valueType) || type.equals(wrapperToPrimitive.get(valueType)));
    }

    /**
     * Return whether the given class is either a primitive (e.g. int) or a
     * primitive wrapper class (e.g. Integer).
     * @param clazz the class to check
     * @return whether the given class is a primitive type or a primitive wrapper type
     */
    public static boolean isPrimitiveOrWrapper(Class clazz) {

        // void.class passes because isPrimitive is true for it, but Void.class does not.
        return clazz.isPrimitive() || isPrimitiveWrapper(clazz);
    }

    /**
     * Checks if class is a wrapper class
     * @param clazz the class to check
     * @return if it is a wrapper class
     */
    public static boolean isPrimitiveWrapper(Class clazz) {

        // This is true only for the eight wrapper classes; String and Number give false.
        return wrapperToPrimitive.containsKey(clazz);
    }
}
