/*
 * Main-thread task posted by AsyncExcutor.postResult; it hands the stored result to the worker's
 * onPostExecute.
 */
package com.alibaba.wireless.cdk.utils;

class PostResultRunnable<T> implements Runnable {

    final AsyncExcutor excutor;

    final AsyncExcutor.Worker<T> worker;

    final T result;

    PostResultRunnable(AsyncExcutor excutor, AsyncExcutor.Worker<T> worker, T result) {
        this.excutor = excutor;
        this.worker = worker;
        this.result = result;
    }

    @Override
    public void run() {
        worker.onPostExecute(result);
    }
}
