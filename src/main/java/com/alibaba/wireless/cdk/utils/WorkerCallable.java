/*
 * Pool-thread task that runs the worker's doInBackground and passes its return value to
 * AsyncExcutor.postResult.
 */
package com.alibaba.wireless.cdk.utils;

import java.util.concurrent.Callable;

class WorkerCallable<T> implements Callable {

    final AsyncExcutor excutor;

    final AsyncExcutor.Worker<T> worker;

    WorkerCallable(AsyncExcutor excutor, AsyncExcutor.Worker<T> worker) {
        this.excutor = excutor;
        this.worker = worker;
    }

    @Override
    public T call() throws Exception {

        // doInBackground finishes before anything is posted; if it throws, no result is posted.
        return excutor.postResult(worker, worker.doInBackground());
    }
}
