package com.alibaba.cchannel.core.task;

/**
 * A task got no answer in time.
 */
public class RunnableTimeoutException extends Exception {

    private static final long serialVersionUID = 1L;

    public RunnableTimeoutException() {
        super("task timeout");
    }
}
