/*
 * Runs RunnableTask work on a shared thread pool and reports each outcome to its RunnableCallback
 * through a Handler, with a deadline per task. Every task with a deadline is wrapped in a
 * DelayedItem held in delayTaskQueue. The worker that finishes the task and the checker thread
 * that polls expired items both try to take that item out, and only the side whose removal
 * succeeds reports: a result, an error, or a RunnableTimeoutException. While the remote service is
 * not ready, tasks are parked in runnableTasks until executeAsyncTasks dispatches them.
 * executeTask is a blocking variant that uses its own thread and a latch.
 */
package com.alibaba.cchannel.core.task;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.core.IChannelService;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RunnableTaskManager {

	private static final String TAG = "RunnableTaskManager";

	private IChannelService remoteService;
	/**
	 * Parked tasks keyed by task, so adding the same task again replaces its entry; the checker
	 * also drops entries whose deadline passes.
	 */
	private Map<RunnableTask, DelayedItem> runnableTasks = new ConcurrentHashMap<RunnableTask, DelayedItem>(); 
	/**
	 * Removing an item from this queue is the claim that decides whether the result or the timeout
	 * gets reported.
	 */
	DelayQueue<DelayedItem> delayTaskQueue = new DelayQueue<DelayedItem>();
	private Thread backgroundTaskCheckerThread;

	/**
	 * Shares the lock with the empty check in checkTimeoutTask, so an item added just as the
	 * checker exits is either seen by that checker or starts a new thread.
	 */
	public synchronized void startCheckThread() {
		if(delayTaskQueue.size()>=1 && (backgroundTaskCheckerThread==null||!backgroundTaskCheckerThread.isAlive())) {
			backgroundTaskCheckerThread=new Thread(new Runnable() {
				public void run() {
					checkTimeoutTask();
				}
			}, "backgroundTaskCheckerThread");
			backgroundTaskCheckerThread.setDaemon(true);
			backgroundTaskCheckerThread.start();
		}
	}

	public void executeAsyncTasks(final Handler handler) {
		// Iterates a copy because entries are removed during the loop; the items were queued in
		// addTask, so their deadline counts from when they were parked, not from now.
		Map<RunnableTask, DelayedItem> temp = new HashMap<RunnableTask, DelayedItem>(runnableTasks);
		for (Map.Entry<RunnableTask, DelayedItem> entry : temp.entrySet()) {
			RunnableTask task = entry.getKey();
			DelayedItem item = entry.getValue();
			doExecuteAsyncTask(handler, item);
			runnableTasks.remove(task);
		}
	}

	public void executeAsyncTask(final Handler handler, RunnableTask task, RunnableCallback callback) {
		executeAsyncTask(handler, task, callback, false);
	}

	/**
	 * Used when the service is not ready: forceRunning fails at once with a timeout exception,
	 * otherwise the task is parked without running.
	 */
	public void executeAsyncTask(final Handler handler, RunnableTask task, RunnableCallback callback, boolean forceRunning) {
		if (isReadyForCommunicate()) {
			executeAsyncTaskImmediately(handler, task, callback);
		} else {
			if (forceRunning) {
				if (callback != null) {
					callback.onFailed(new RunnableTimeoutException());
				}
			} else {
				addTask(task, callback);
			}
		}
	}
	
	public void executeAsyncTaskImmediately(final Handler handler, RunnableTask task, RunnableCallback callback) {
		// Fixed 15000 ms deadline, unlike addTask, which uses the configured response timeout.
		final DelayedItem item = new DelayedItem(task, callback, 15000L);
		// Queued before dispatch so the worker's remove can find the item; if it were added
		// afterwards, a fast task's result would be dropped.
		delayTaskQueue.add(item);
		doExecuteAsyncTask(handler, item);
		startCheckThread();
	}

	/**
	 * Blocks the caller for up to get_DATA_RESPONSE_TIMEOUT ms on a new thread per call; after a
	 * timeout that thread keeps running and its outcome is ignored.
	 */
	public <T> T executeTask(final RunnableTask<T> task) throws TimeoutException, RunnableException {
		final CountDownLatch latch = new CountDownLatch(1);
		// Holds the return value or the thrown exception; the latch makes the worker's add visible
		// to this thread once await returns.
		final List<Object> list = new ArrayList<Object>();
		new Thread(new Runnable() {
			public void run() {
				try {
					list.add(task.execute());
				} catch (Exception e) {
					Log.e("CCP", "Failed to execute task .", e);
					list.add(e);
				} finally {
					latch.countDown();
				}
			}
		}, "(RunnableTaskManager):executeTask").start();
		try {
			int timeout = CloudChannelConstants.get_DATA_RESPONSE_TIMEOUT();
			if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
				Log.e("CCP", "Watting for service response timeout (" + timeout + ").");
				throw new TimeoutException();
			}
		} catch (InterruptedException e) {
			throw new RunnableException(e);
		}
		// A null return is still one element, so null comes back as a normal result.
		if (list.size() == 1) {
			Object obj = list.get(0);
			if (obj instanceof Exception) {
				throw new RunnableException((Exception) obj);
			}
			@SuppressWarnings("unchecked")
			T result = (T) obj;
			return result;
		} else {
			Log.e("CCP", "Result is empty.");
			throw new TimeoutException("Result is empty.");
		}
	}

	public void addTask(RunnableTask task, RunnableCallback callback) {
		addTask(task, callback, CloudChannelConstants.get_DATA_RESPONSE_TIMEOUT());
	}

	/**
	 * 
	 * @param task 任务实例
	 * @param callback 回调实例
	 * @param liveTime 任务有效时间，单位：毫秒
	 */
	public void addTask(RunnableTask task, RunnableCallback callback, long liveTime) {
		// removeTime = now + liveTime, e.g. liveTime 15000 added at 1000 ms expires at 16000.
		DelayedItem item = new DelayedItem(task, callback, liveTime);
		runnableTasks.put(task, item);
		delayTaskQueue.add(item);
		startCheckThread();
	}

	/**
	 * poll returns only expired items, so this loop wakes every 100 ms and times out at most one
	 * item per pass until the queue is empty.
	 */
	final void checkTimeoutTask() {
		while (true) {
			synchronized (this) {
				if (delayTaskQueue.size() <= 0) {
					backgroundTaskCheckerThread = null;
					return;
				}
			}
			DelayedItem item = delayTaskQueue.poll();
			if (item != null) {
				// Drops the parked entry too, so executeAsyncTasks will not run an already failed
				// task.
				runnableTasks.remove(item.getTask());
				RunnableCallback callback = item.getCallback();
				if(callback!=null) {
					callback.onFailed(new RunnableTimeoutException());
				}
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				
			}
		}
	}

	public void setRemoteService(IChannelService remoteService) {
		this.remoteService = remoteService;
	}
	
	private void doExecuteAsyncTask(final Handler handler, final DelayedItem item) {
		ThreadPoolFactory.getMultiThreadPool().execute(new Runnable() {
			public void run() {
				try {
					Object result = item.getTask().execute();
					// false means the checker already timed the item out and reported it, so the
					// late outcome is discarded.
					if (delayTaskQueue.remove(item)) {
						processResult(result);
					}
				} catch (Exception e) {
					if (delayTaskQueue.remove(item)) {
						processResult(e);
					}
				}
			}

			private void processResult(final Object result) {
				final RunnableCallback callback=item.getCallback();
				if(callback!=null) {
					// Callbacks run on the handler's thread; anything they throw is logged, not
					// propagated.
					handler.post(new Runnable() {
						public void run() {
							try {
								if (result instanceof Exception) {
									callback.onFailed((Exception) result);
								} else {
									callback.onSuccess(result);
								}
							} catch (Throwable e) {
								Log.e(TAG, "Failed to callback:"+callback, e);
							}
						}
					});
				} else {
					if (result instanceof Exception) {
						Log.e("CCP", "execute RunnableTask failed !", (Exception) result);
					}
				}
			}
		});
	}

	/**
	 * false when no remote service is set or the binder call fails.
	 */
	private boolean isReadyForCommunicate() {
		boolean ready = false;
		try {
			if (remoteService != null) {
				ready = remoteService.isReadyForCommunicate();
			}
		} catch (RemoteException e) {
			// ignore
		}
		return ready;
	}

	public static class DelayedItem implements Delayed {
		
		private RunnableTask task;
		private RunnableCallback callback;
		private long liveTime;
		private long removeTime;

		public DelayedItem(RunnableTask task, RunnableCallback callback, long liveTime) {
			this.task = task;
			this.callback = callback;
			this.liveTime = liveTime;
			this.removeTime = TimeUnit.MILLISECONDS.convert(liveTime, TimeUnit.MILLISECONDS) + System.currentTimeMillis();
		}

		/**
		 * Orders by removeTime so the queue head is the earliest deadline; other Delayed types are
		 * compared by remaining delay.
		 */
		public int compareTo(Delayed delayed) {
			int res = 1;
			if (delayed == null) {
				return res;
			} else if (delayed == this) {
				return 0;
			} else if (delayed instanceof DelayedItem) {
				DelayedItem item = (DelayedItem) delayed;
				if (this.removeTime > item.removeTime) {
					res = 1;
				} else if (this.removeTime == item.removeTime) {
					res = 0;
				} else {
					res = -1;
				}
			} else {
				long l = (getDelay(TimeUnit.MILLISECONDS) - delayed.getDelay(TimeUnit.MILLISECONDS));
				return(l>0?1:(l==0?0:-1));
			}
			return res;
		}

		public long getDelay(TimeUnit unit) {
			return unit.convert(this.removeTime - System.currentTimeMillis(), unit);
		}

		public RunnableTask getTask() {
			return task;
		}

		public RunnableCallback getCallback() {
			return callback;
		}
	}

}
