package com.alibaba.cchannel.core.task;

/**
 * A task failed; the cause says why.
 */
public class RunnableException extends Exception {

    private static final long serialVersionUID = 1L;

    public RunnableException(Throwable cause) {
        super(cause);
    }
}
