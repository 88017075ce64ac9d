package com.alibaba.cchannel.core.task;

/**
 * Result of an asynchronous channel call.
 */
public interface RunnableCallback<T> {

    void onSuccess(T result);

    void onFailed(Exception e);
}
