package com.alibaba.cconsole.rpc.common;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The result type of a callback, split into the container class (List, MapResultList, an array
 * class; null for a plain class) and the class of its elements (the class itself for a plain
 * class).
 */
public class GenericType<T> {

    private final Class<?> rawType;
    private final Class<?> componentType;

    public GenericType(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            rawType = toClass(parameterizedType.getRawType());
            Type[] arguments = parameterizedType.getActualTypeArguments();
            componentType = arguments.length > 0 ? toClass(arguments[0]) : Object.class;
        } else if (type instanceof GenericArrayType) {
            componentType = toClass(((GenericArrayType) type).getGenericComponentType());
            rawType = java.lang.reflect.Array.newInstance(componentType, 0).getClass();
        } else if (type instanceof Class && ((Class<?>) type).isArray()) {
            rawType = (Class<?>) type;
            componentType = rawType.getComponentType();
        } else {
            rawType = null;
            componentType = toClass(type);
        }
    }

    /**
     * A parameterized type gives its raw class; anything that is no class (a type variable, a
     * wildcard) gives Object.
     */
    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        return Object.class;
    }

    public Class<?> getRawType() {
        return rawType;
    }

    public Class<?> getComponentType() {
        return componentType;
    }
}
