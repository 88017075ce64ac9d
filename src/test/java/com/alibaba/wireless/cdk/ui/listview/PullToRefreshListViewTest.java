/*
 * Drives a PullToRefreshListView in pullFromStart mode with synthetic touch drags on the paused
 * main looper, counting refresh and last-item callbacks in fields. One test checks that a pull of
 * one header height does not refresh while a longer pull does, shows the refreshing label and
 * holds scrollY at minus the header height, then returns to 0 with the idle label after
 * onRefreshComplete. The other drags upward until the last row is visible and checks the last-item
 * listener fired once with no refresh. Time moves only when idle advances the clock, so drag
 * spaces its events with 20 ms idles.
 */
package com.alibaba.wireless.cdk.ui.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.ui.R2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list: pull to refresh, refresh complete, last item reached.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView ptr;
    private int refreshes;
    private int lastItemCalls;
    /**
     * Shared by every event of one gesture; MotionEvent.obtain takes it so each move and the final
     * up belong to the gesture started by the latest ACTION_DOWN.
     */
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshListView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ptrMode, "pullFromStart").build());
        // Attaching the view at full size gives it a layout, so the header and list get the real
        // heights the tests read.
        activity.setContentView(ptr, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("实例 " + i);
        }
        ptr.getRefreshableView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes++;
            }
        });
        ptr.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                lastItemCalls++;
            }
        });
        // Runs pending work without advancing time, letting the first layout finish before any
        // test reads sizes.
        idle(0);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A finger drag on the list from one height to another, one move per step of 10 px.
     */
    private void drag(float fromY, float toY) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, fromY);
        // For example drag(100, 140) sends moves at 110, 120, 130 and 140 and then UP at 140;
        // drag(height - 20, 20) steps by -10, moving the finger up.
        float step = toY > fromY ? 10 : -10;
        // The loop condition flips with the direction so the last move lands on toY when the
        // distance is a multiple of 10; otherwise the last move stops short and UP jumps to toY.
        for (float y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            // Each 20 ms gap advances the clock between events, giving the view a finite drag
            // speed and running any frames it has scheduled.
            idle(20);
            touch(MotionEvent.ACTION_MOVE, y);
        }
        idle(20);
        touch(MotionEvent.ACTION_UP, toY);
    }

    private void touch(int action, float y) {
        // x stays at 100 for the whole drag, so only the vertical motion counts; metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        ptr.dispatchTouchEvent(event);
        // Dispatch is synchronous and the test keeps no reference, so the event goes back to the
        // pool right away.
        event.recycle();
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        View header = ptr.getChildAt(0);
        // Read after the layout run in setUp; a zero height would make every drag distance below
        // meaningless, hence the check.
        int headerHeight = header.getHeight();
        assertTrue(headerHeight > 0);
        // The header sits just above the visible area.
        assertEquals(-headerHeight, header.getTop());
        TextView label = (TextView) header.findViewById(R2.Id.pull_to_refresh_text);

        // Half a header height of pull (the header moves at half the finger's speed) is not enough.
        drag(100, 100 + headerHeight);
        // 300 ms lets the header settle back before scrollY is checked against 0.
        idle(300);
        assertEquals(0, refreshes);
        assertEquals(0, ptr.getScrollY());

        // With header height h, a finger travel of 2h + 60 pulls the header h + 30 at half speed,
        // past its full height; for h = 100 that is 260 px of drag and 130 px of pull, so the
        // release starts a refresh.
        drag(100, 100 + 2 * headerHeight + 60);
        // Counted right after the release with no further idle, so the refresh listener runs
        // during the gesture itself.
        assertEquals(1, refreshes);
        assertTrue(ptr.isRefreshing());
        assertEquals("正在刷新…", label.getText().toString());
        idle(300);
        // While refreshing, the header stays fully in view at minus its own height.
        assertEquals(-headerHeight, ptr.getScrollY());

        ptr.onRefreshComplete();
        idle(300);
        assertFalse(ptr.isRefreshing());
        assertEquals(0, ptr.getScrollY());
        // Completion restores the idle label as well as the scroll position.
        assertEquals("下拉刷新", label.getText().toString());
    }

    @Test
    public void scrollToLastItemCallsLastItemListener() {
        ListView list = ptr.getRefreshableView();
        int height = list.getHeight();
        // Each pass drags up by the list's height less 40 px; lastItemCalls is checked before
        // every pass, so the listener firing before the last row shows fails the test.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            assertEquals(0, lastItemCalls);
            drag(height - 20, 20);
            // A full second lets any fling finish before the last visible position is read again.
            idle(1000);
        }
        assertEquals(1, lastItemCalls);
        // Upward drags never pull from the start, so no refresh may begin.
        assertEquals(0, refreshes);
    }
}
