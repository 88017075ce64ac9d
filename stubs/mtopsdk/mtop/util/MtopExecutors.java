package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Mtop SDK's thread pool: asynchronous calls and SDK tasks run on it.
 */
public class MtopExecutors {

    private static final ThreadPoolExecutor DEFAULT_POOL = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        DEFAULT_POOL.allowCoreThreadTimeOut(true);
    }

    public static ExecutorService getDefaulThreadPoolExecutor() {
        return DEFAULT_POOL;
    }
}
