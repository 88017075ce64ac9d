package com.alibaba.cchannel.core.task;

/**
 * A piece of work run by the {@link RunnableTaskManager}.
 */
public interface RunnableTask<T> {

    T execute() throws Exception;
}
