/*
 * Wraps a Callable as a FutureTask tied to an AsyncExcutor and, once it finishes, writes to the
 * log how it ended.
 */
package com.alibaba.wireless.cdk.utils;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The task AsyncExcutor runs for a Worker: logs a worker that threw or was cancelled.
 */
class WorkerFutureTask<T> extends FutureTask<T> {

    final AsyncExcutor excutor;

    WorkerFutureTask(AsyncExcutor excutor, Callable<T> callable) {
        super(callable);
        this.excutor = excutor;
    }

    @Override
    protected void done() {
        // done() runs after completion, so get() returns at once, rethrowing a failure or
        // cancellation so each is logged at its own level.
        try {
            get();
        } catch (InterruptedException e) {
            Log.w("AsyncExcutor", e);
        } catch (ExecutionException e) {
            // Logs the worker's own exception rather than the wrapper.
            Log.e("AsyncExcutor", "worker failed", e.getCause());
        } catch (CancellationException e) {
            Log.d("AsyncExcutor", "worker cancelled");
        }
    }
}
