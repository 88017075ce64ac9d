/*
 * Declares the six outcomes a caller may receive for a service call. The type argument T is the
 * result type passed to onSuccess, and the nested Singleton holds one instance created eagerly.
 */
package com.alibaba.cconsole.rpc.common;

import com.alibaba.cchannel.rpc.ServiceInvokeException;

/** 服务调用结果回调方法：服务调用指网络请求服务端的动作
 * @param <T> 具体类型,需要和业务中的DTO类对应
 */
public interface Callback<T> {

    /** 服务调用返回结果后，回调此方法
     * @param results 业务返回结果
     */
    void onSuccess(T results);

    /** 网络异常时回调此方法
     */
    void onNetworkException();

    /** 返回异常结果时，回调此方法
     */
    void onServiceException(ServiceInvokeException serviceException);

    /** session过期，需要重新登录
     *
     */
    void onSessionTimeout();

    /**
     * 登出
     */
    void onSessionLogout();

    /** 业务数据错误
     * @param errorContext 业务错误信息
     */
    void onBizError(String errorContext);


    /**
     * Nested in an interface, so it is implicitly public and static, and its private constructor
     * leaves the eager instance as the only one created here.
     */
    static final class Singleton {

        static volatile Singleton instance = new Singleton();

        private Singleton() {

        }

        public static Singleton instance() {
            return instance;
        }

    }
}
