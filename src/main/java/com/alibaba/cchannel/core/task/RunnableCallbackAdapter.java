package com.alibaba.cchannel.core.task;

/**
 * A {@link RunnableCallback} that ignores both outcomes; override what you need.
 */
public class RunnableCallbackAdapter<T> implements RunnableCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailed(Exception e) {
    }
}
