/*
 * Runs work on a cached thread pool and delivers results on the main thread. execute(Worker) wraps
 * the worker in a WorkerCallable. On a pool thread that callable calls doInBackground, then
 * postResult posts a PostResultRunnable to the main-looper handler, which calls onPostExecute. The
 * pool and handler are static and shared by every instance, and a constructor creates whichever of
 * them is null.
 */
package com.alibaba.wireless.cdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class AsyncExcutor {
  private static final String tag = AsyncExcutor.class.getSimpleName();
  /**
   * Null until a constructor runs and again after shutdownNow; both execute methods hand their
   * tasks straight to it.
   */
  private static ExecutorService executor;
  public static Handler handler = new Handler(Looper.getMainLooper());

  public AsyncExcutor() {
    if (executor == null) {
      executor = Executors.newCachedThreadPool();
    }
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
  }

  /**
   * Clears both static fields; a later constructor call recreates the pool and the handler.
   */
  public static synchronized void shutdownNow() {
    if (executor != null && !executor.isShutdown()) {
      executor.shutdownNow();
    }
    executor = null;
    handler = null;
  }

  /**
   * Publishes result in UI thread.
   */
  final <T> T postResult(final Worker<T> worker, final T result) {
    // Called on the pool thread. Returning result as well as posting it lets the FutureTask's get
    // yield the same value.
    handler.post(new PostResultRunnable(this, worker, result));
    return result;
  }

  public <T> FutureTask<T> execute(final Worker<T> worker) {
    WorkerCallable callable = new WorkerCallable<T>(this, worker);
    FutureTask<T> futureTask = new WorkerFutureTask(this, callable);
    executor.execute(futureTask);
    return futureTask;
  }

  public <T> FutureTask<T> execute(final Callable<T> callable) {
    // A plain Callable gets no main-thread callback; only the returned FutureTask carries its
    // result.
    FutureTask<T> futureTask = new FutureTask<T>(callable);
    executor.execute(futureTask);
    return futureTask;
  }

  /**
   * The worker.
   */
  public interface Worker<T> {
    /**
     * Called in background thread.
     */
    T doInBackground();

    /**
     * Called when job is done.
     */
    void onPostExecute(T result);
  }
}
