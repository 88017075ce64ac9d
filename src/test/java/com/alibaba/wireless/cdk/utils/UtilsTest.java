/*
 * Exercises cdk utilities through their public calls: AsyncExcutor's thread hand-off, the shared
 * LIFO pool from ThreadPoolUtils, PriceFormatUtils, DateUtils and JsonBuilder. The thread tests
 * rely on the paused main looper, where work posted to the main thread waits until idle is called;
 * that lets a test see the state between the end of the background work and the main-thread
 * callback. The formatting and builder tests are plain input and output checks.
 */
package com.alibaba.wireless.cdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The cdk utils the app uses.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void asyncExcutorRunsWorkerInBackgroundAndPostsResultOnMainThread() throws Exception {
        // The test runs on the main looper's thread, so this is the thread the result callback
        // must use.
        final Thread mainThread = Thread.currentThread();
        final List<Object> seen = new ArrayList<>();
        // get waits up to five seconds for the background part only; onPostExecute is still queued
        // on the paused main looper when it returns.
        new AsyncExcutor().execute(new AsyncExcutor.Worker<String>() {
            @Override
            public String doInBackground() {
                seen.add(Thread.currentThread() != mainThread);
                return "done";
            }

            @Override
            public void onPostExecute(String result) {
                seen.add(Thread.currentThread() == mainThread);
                seen.add(result);
            }
        }).get(5, TimeUnit.SECONDS);
        // Only the background entry is present, proving the callback did not run inline.
        assertEquals(Collections.singletonList(true), seen);

        // Running the main looper delivers the queued onPostExecute, which adds its thread check
        // and the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(true, true, "done"), seen);
    }

    @Test
    public void lifoPoolTakesNewestWaitingTaskFirst() throws Exception {
        ExecutorService pool = ThreadPoolUtils.getLIFOMultiThreadPool();
        // Each call returns the same pool instance.
        assertSame(pool, ThreadPoolUtils.getLIFOMultiThreadPool());
        // One blocking task per assumed pool thread; the busy latch proves all of them are running
        // and blocked, so every later task has to queue.
        int threads = Runtime.getRuntime().availableProcessors() + 1;
        final Semaphore release = new Semaphore(0);
        final CountDownLatch busy = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    busy.countDown();
                    // Each worker holds its thread until a permit is released.
                    release.acquireUninterruptibly();
                }
            });
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));

        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(3);
        // Tasks 1, 2 and 3 are queued in that order while every thread is blocked.
        for (int i = 1; i <= 3; i++) {
            final int task = i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    order.add(task);
                    done.countDown();
                }
            });
        }
        // One thread comes free and drains the queue alone.
        release.release();
        // With one freed thread taking queued tasks one at a time, order records the queue's take
        // order: newest first gives 3, 2, 1.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Frees the still blocked workers so the shared pool is not left stuck for later tests;
        // one permit more than remain blocked is harmless.
        release.release(threads);
        assertEquals(Arrays.asList(3, 2, 1), order);
    }

    @Test
    public void priceFormatShowsTenThousandsAboveOneHundredThousand() {
        // Empty input gives the placeholder instead of a number.
        assertEquals("--.--", PriceFormatUtils.formatAsConstrainedString(""));
        assertEquals("99.50", PriceFormatUtils.formatAsConstrainedString("99.5"));
        // 100000 itself keeps the full form with two decimals; only larger values switch to
        // ten-thousand units.
        assertEquals("100000.00", PriceFormatUtils.formatAsConstrainedString("100000"));
        // 123456 divided by 10000 is 12.3456, shown as the whole number 12 with the unit and no
        // decimals.
        assertEquals("12万", PriceFormatUtils.formatAsConstrainedString("123456"));
        // -200000 also switches to units, so the threshold is checked on the size of the value and
        // the sign is kept.
        assertEquals("-20万", PriceFormatUtils.formatAsConstrainedString("-200000"));
    }

    @Test
    public void dateUtilsChooseFormatByYearAndAge() {
        Calendar calendar = Calendar.getInstance();
        // The year is left as the current one, so a date in this year shows only month and day.
        calendar.set(Calendar.MONTH, Calendar.MARCH);
        calendar.set(Calendar.DAY_OF_MONTH, 5);
        assertEquals("03-05", DateUtils.getDateStr(calendar.getTimeInMillis()));
        // A year earlier the same date gains a year prefix.
        calendar.add(Calendar.YEAR, -1);
        assertEquals(calendar.get(Calendar.YEAR) + "-03-05", DateUtils.getDateStr(calendar.getTimeInMillis()));

        long day = 86400000L;
        long now = System.currentTimeMillis();
        // The chosen pattern depends on age: one day back gives time only, three days back gives
        // day and time, seven days back gives month and day.
        assertEquals("HH:mm", pattern(DateUtils.getDefaultSdf(now - day, now)));
        assertEquals("dd / HH:mm", pattern(DateUtils.getDefaultSdf(now - 3 * day, now)));
        assertEquals("MM-dd", pattern(DateUtils.getDefaultSdf(now - 7 * day, now)));
    }

    private static String pattern(SimpleDateFormat format) {
        return format.toPattern();
    }

    @Test
    public void jsonBuilderCollectsParametersAndSkipsNullRows() {
        // Calls chain on the builder and value() returns the collected map; 20 is stored boxed,
        // matching the Integer in the assertion.
        Map<String, Object> map = JsonBuilder.create().put("pageSize", 20).put("uid", "u1").value();
        assertEquals(20, map.get("pageSize"));
        assertEquals("u1", map.get("uid"));

        // Each row is a key and value pair; the row whose value is null is dropped, leaving a
        // one-entry map.
        Map<String, Object> params = JsonBuilder.createMapWith(new Object[][]{{"regionId", "cn-hangzhou"}, {"type", null}});
        assertEquals(Collections.<String, Object>singletonMap("regionId", "cn-hangzhou"), params);
        assertFalse(params.containsKey("type"));
    }
}
