/*
 * Runs the crash reporter end to end under Robolectric. Each test points it at a local collector
 * through the motu.collector.url system property, enables it, provokes a crash or a blocked main
 * thread, then checks what the collector received and what remains in crash report storage. setUp
 * resets the reporter singleton's once-only flags by reflection so every test can enable it again.
 * tearDown restores the default uncaught exception handler, interrupts any watchdog thread and
 * stops the collector. Waiting is done by polling the completed task count of the reporter's send
 * pool, not by fixed sleeps.
 */
package com.alibaba.motu.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.collector.CollectorServer;

/**
 * The crash reporter's jobs through MotuCrashReporter.enable, with the upload going to the local collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotuCrashReporterTest {
    private final CollectorServer collector = new CollectorServer();
    /**
     * The default handler in place before the test; tearDown puts it back so a handler set during
     * the test does not outlive it.
     */
    private Thread.UncaughtExceptionHandler savedHandler;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The reporter is a process-wide singleton that enables once: each test starts it as a fresh process would.
        for (String flag : new String[] {"isEnable", "crashing", "sending"}) {
            ((AtomicBoolean) reporterField(flag)).set(false);
        }
    }

    @After
    public void tearDown() throws Exception {
        // A watchdog thread from an ANR test would keep running into later tests, so it is
        // interrupted and joined, waiting at most five seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("MotuAnrWatchdog".equals(thread.getName())) {
                thread.interrupt();
                thread.join(5000);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        // Cleared so a later test cannot post to a port opened by this one.
        System.clearProperty("motu.collector.url");
        collector.stop();
    }

    @Test
    public void uncaughtExceptionIsStoredUploadedAndDeleted() throws Exception {
        // Port 0 lets the collector take any free port; start returns the bound port, which
        // becomes the upload URL.
        pointAtCollector(collector.start(0));
        ReporterConfigure configure = new ReporterConfigure();
        // Sending right after the catch follows enableSendOnCatch, not enableSendOnScan.
        configure.enableSendOnScan = false;
        enable(configure);

        crashOnWorker("boom in worker");
        // Two completed tasks in all: the startup scan that enable already waited for, plus the
        // send after the catch.
        awaitSends(2);

        List<CollectorServer.Upload> uploads = collector.uploads();
        assertEquals(1, uploads.size());
        String event = uploads.get(0).event;
        assertTrue(event, event.contains("||1||MOTU_REPORTER_SDK_2.0.0_PRIVATE||"));
        assertTrue(event, event.contains("boom in worker"));
        assertTrue(event, event.contains("\"type\":\"ANDROID\""));
        assertTrue(event, event.contains("\"appKey\":\"test-app-key\""));
        assertTrue(event, event.contains("\"DEVICE_MODEL\":"));
        assertTrue(uploads.get(0).session.contains("||test-app-key||1.2.3||"));
        // A successful upload deletes the stored report file, so storage ends empty.
        assertEquals(0, new CrashReportStorage(app).findCrashReports().length);
    }

    @Test
    public void reportKeptWhileCollectorDownIsSentOnNextStart() throws Exception {
        // Starting and then stopping yields a port nothing listens on, so the upload fails and the
        // report stays on disk.
        int port = collector.start(0);
        collector.stop();
        pointAtCollector(port);
        enable(new ReporterConfigure());

        crashOnWorker("boom while offline");
        awaitSends(2);

        String[] kept = new CrashReportStorage(app).findCrashReports();
        assertEquals(1, kept.length);
        String report = new String(Files.readAllBytes(Paths.get(kept[0])), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("boom while offline") && report.contains("\"RESOLUTION\":"));

        // Next start, with the collector up.
        pointAtCollector(collector.start(0));
        // Calling setUp again clears the once-only flags, so this enable runs its startup scan,
        // finds the kept report and uploads it before enable's awaitSends(1) returns.
        setUp();
        enable(new ReporterConfigure());

        // Only one upload, because the attempt made while offline reached nobody.
        assertEquals(1, collector.uploads().size());
        assertTrue(collector.uploads().get(0).event.contains("boom while offline"));
        assertEquals(0, new CrashReportStorage(app).findCrashReports().length);
    }

    @Test
    public void blockedMainThreadIsReportedAsAnr() throws Exception {
        pointAtCollector(collector.start(0));
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        // The test body runs on the main looper's thread under Robolectric, so sleeping here keeps
        // the looper from making progress.
        configure.enabeANRTimeoutInterval = 300;
        enable(configure);

        // The main thread does not get back to its looper for five intervals.
        Thread.sleep(1500);
        awaitSends(2);
        // Drains the main looper's queue, which the sleeping thread could not run.
        shadowOf(Looper.getMainLooper()).idle();

        List<CollectorServer.Upload> uploads = collector.uploads();
        assertEquals(1, uploads.size());
        String event = uploads.get(0).event;
        assertTrue(event, event.contains("||61007||"));
        assertTrue(event, event.contains("\"type\":\"ANDROID_ANR\""));
        // The ANR report carries the main thread's stack, which names this method because the
        // thread was sleeping inside it.
        assertTrue(event, event.contains("blockedMainThreadIsReportedAsAnr"));
    }

    private void enable(ReporterConfigure configure) throws Exception {
        assertTrue(MotuCrashReporter.getInstance().enable(app, "test-app-key", "1.2.3", "test-channel", null, configure));
        // enable hands the scan of stored reports to the send pool.
        awaitSends(1);
    }

    private static void crashOnWorker(String message) throws InterruptedException {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing catches this, so it goes to the default uncaught exception handler; join
                // returns only after the thread has died, by which time the handler has run.
                throw new IllegalStateException(message);
            }
        }, "worker");
        worker.start();
        worker.join();
    }

    private static void pointAtCollector(int port) {
        System.setProperty("motu.collector.url", "http://127.0.0.1:" + port);
    }

    /** Waits until the send pool of this start has run the given number of send tasks. */
    private static void awaitSends(int tasks) throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) reporterField("sendPools");
        long end = System.currentTimeMillis() + 20000;
        // Returns silently after 20 seconds and leaves the failure to the assertions that follow.
        // The count is cumulative, so a target of 2 includes the scan already counted by enable.
        while (pool.getCompletedTaskCount() < tasks && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static Object reporterField(String name) throws Exception {
        // setAccessible is needed because the reporter's fields are private.
        Field field = MotuCrashReporter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(MotuCrashReporter.getInstance());
    }
}
