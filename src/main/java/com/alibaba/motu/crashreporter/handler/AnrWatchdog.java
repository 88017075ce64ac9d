/*
 * A daemon thread that starts itself on construction and tests whether the main looper is
 * responsive. Each round it posts a ticker runnable and sleeps one interval. If the ticker has not
 * run and the crashing flag is clear, it builds a type 2 report from the main thread's stack and
 * hands it to the CrashReportHandler. It then waits for the main thread to run that ticker before
 * starting normal rounds again. A set crashing flag suppresses ANR reporting.
 */
package com.alibaba.motu.crashreporter.handler;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.motu.crashreporter.CrashReportHandler;
import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;
import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.params.CrashReportParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ANR 监控
 * 每个周期向主线程投递一个任务；一个周期后仍未执行即视为主线程阻塞，以 ANR（类型 2）上报一次，直到主线程恢复。
 * mainThreadOnly 时报文只带主线程堆栈，否则带上全部线程的堆栈。
 */
public class AnrWatchdog extends Thread {
    private final AtomicBoolean crashing;
    private final CrashReportHandler crashReportHandler;
    private final int interval;
    private final boolean mainThreadOnly;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the main thread writes it through ticker while this thread reads it.
     */
    private volatile boolean ticked;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            ticked = true;
        }
    };

    public AnrWatchdog(AtomicBoolean crashing, CrashReportHandler crashReportHandler, int interval, boolean mainThreadOnly) {
        super("MotuAnrWatchdog");
        this.crashing = crashing;
        this.crashReportHandler = crashReportHandler;
        this.interval = interval;
        this.mainThreadOnly = mainThreadOnly;
        // Daemon, so the watchdog never keeps the process alive by itself.
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Cleared before posting, so only a ticker run in this round can set it.
                ticked = false;
                mainHandler.post(ticker);
                Thread.sleep(interval);
                // E.g. with interval 5000, a ticker posted at 0 ms that has not run by about 5000
                // ms counts as a blocked main thread.
                if (!ticked && !crashing.get()) {
                    report();
                    // 同一次阻塞只上报一次
                    while (!ticked) {
                        // No new ticker is posted here: the one from the stuck round still waits
                        // in the queue and sets ticked once the main thread frees up.
                        Thread.sleep(interval);
                    }
                }
            }
        } catch (InterruptedException e) {
            CrashLogger.d("anr watchdog stopped");
        }
    }

    private void report() {
        try {
            Thread mainThread = Looper.getMainLooper().getThread();
            StringBuilder stack = new StringBuilder("ANR: main thread blocked over " + interval + " ms\n");
            for (StackTraceElement element : mainThread.getStackTrace()) {
                stack.append("\tat ").append(element).append('\n');
            }
            // Reuses JavaCrashHandler's field gathering; stacks of all threads are added unless
            // mainThreadOnly is set.
            CrashReportParams reportParams = JavaCrashHandler.collectParams(mainThread, stack.toString(), !mainThreadOnly);
            CrashReporterData crashReporterData = new CrashReporterData();
            crashReporterData.toUTCrashMsg = stack.toString();
            crashReportHandler.onCatch(reportParams, crashReporterData, 2);
        } catch (Throwable e) {
            CrashLogger.e("report anr err.", e);
        }
    }
}
