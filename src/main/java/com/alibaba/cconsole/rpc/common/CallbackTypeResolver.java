package com.alibaba.cconsole.rpc.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 判断Callback的实现类参数化类型。
 */
public class CallbackTypeResolver {

    /**
     * 获取实现类的参数化类型
     *
     * @param callback 回调
     * @return 父类或第一个接口的第一个类型参数，都没有时返回null
     */
    public static GenericType getCallbackGenericType(Callback<?> callback) {
        // Only the runtime class's own superclass and first declared interface are examined. For
        // new Callback<UserDTO>(){}, the superclass is Object, so the result is UserDTO, taken
        // from interfaces[0]. A class that declares no interface itself yields null. A
        // null callback throws.
        Class callbackClass = callback.getClass();
        // 获取实现类的泛型类型:实现类是继承了父类，并且传入了一个泛型参数
        GenericType tsf = extractTypeArgument(callbackClass.getGenericSuperclass());
        // 获取第一个接口的泛型类型
        return tsf == null && callbackClass.getGenericInterfaces().length > 0 ? extractTypeArgument(callbackClass.getGenericInterfaces()[0]) : tsf;
    }

    private static GenericType extractTypeArgument(Type genericSuperclass) {
        if (genericSuperclass == null || !(genericSuperclass instanceof ParameterizedType)) {
            return null;
        } else {
            Type[] params = ((ParameterizedType)genericSuperclass).getActualTypeArguments();
            // A raw or non-generic type yields null rather than a type.
            if (params == null || params.length <= 0) {
                return null;
            } else {
                // Only the first argument is kept; for Map<String, Integer> that is String.
                return new GenericType(params[0]);
            }
        }
    }
}
