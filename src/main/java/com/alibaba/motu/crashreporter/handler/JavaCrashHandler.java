/*
 * Installs itself as the process-wide default uncaught exception handler and remembers the
 * previous one. The first uncaught throwable becomes a type 0 report passed to the
 * CrashReportHandler. Report fields come from collectParams, which AnrWatchdog also calls: crash
 * time, thread name, stack text, collector data read from MotuCrashReporter and, optionally, every
 * thread's stack. Afterwards the throwable goes on to the earlier handler whenever one existed.
 */
package com.alibaba.motu.crashreporter.handler;

import com.alibaba.motu.crashreporter.CrashReportField;
import com.alibaba.motu.crashreporter.CrashReportHandler;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;
import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.params.CrashReportParams;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Java 崩溃捕获
 * 安装为默认的 UncaughtExceptionHandler，生成报文交给 CrashReportHandler，再交还给原来的处理器。
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final AtomicBoolean crashing;
    private final CrashReportHandler crashReportHandler;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public JavaCrashHandler(AtomicBoolean crashing, CrashReportHandler crashReportHandler) {
        this.crashing = crashing;
        this.crashReportHandler = crashReportHandler;
        // Captured before replacing it, so this handler can chain to whatever was installed
        // earlier; a second instance would chain to the first.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // 只处理第一次崩溃
        if (crashing.compareAndSet(false, true)) {
            // The flag stays set once flipped, so later crashes on any thread skip report building
            // and AnrWatchdog stops reporting too.
            try {
                StringWriter stack = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stack));
                ReporterConfigure configure = MotuCrashReporter.getInstance().getConfigure();
                CrashReportParams reportParams = collectParams(thread, stack.toString(), configure != null && configure.enableDumpAllThread);
                CrashReporterData crashReporterData = new CrashReporterData();
                crashReporterData.toUTCrashMsg = stack.toString();
                // Hands over the original thread and throwable objects as well as the text stack,
                // before onCatch runs.
                crashReportHandler.setJavaCrashThreadAndThrowable(thread, throwable);
                crashReportHandler.onCatch(reportParams, crashReporterData, 0);
            } catch (Throwable e) {
                CrashLogger.e("handle java crash err.", e);
            }
        }
        // Reached for repeat crashes and failed reports too, so the earlier handler always gets
        // the throwable.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * 报文字段：崩溃时间、线程、堆栈、内置与外置收集器的数据，dumpAllThread 时加上全部线程的堆栈
     */
    static CrashReportParams collectParams(Thread thread, String stackTrace, boolean dumpAllThread) {
        CrashReportParams reportParams = new CrashReportParams();
        // Epoch milliseconds stored as a Long, not as formatted text.
        reportParams.resultMap.put("crashTime", System.currentTimeMillis());
        reportParams.resultMap.put("threadName", thread.getName());
        reportParams.resultMap.put("stackTrace", stackTrace);
        for (Map.Entry<CrashReportField, String> entry : MotuCrashReporter.getInstance().getInternalData().entrySet()) {
            // Internal fields are keyed by enum name, e.g. BRAND. External entries are copied
            // afterwards and overwrite any earlier key with the same name, including crashTime or
            // stackTrace.
            reportParams.resultMap.put(entry.getKey().name(), entry.getValue());
        }
        reportParams.resultMap.putAll(MotuCrashReporter.getInstance().getExternalData());
        if (dumpAllThread) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                // Each thread is written as its quoted name on one line, followed by its frames
                // indented by a tab.
                sb.append('"').append(entry.getKey().getName()).append("\"\n");
                for (StackTraceElement element : entry.getValue()) {
                    sb.append("\tat ").append(element).append('\n');
                }
            }
            reportParams.resultMap.put("allThreads", sb.toString());
        }
        return reportParams;
    }
}
