/*
 * Exercises the anchored popup menu under Robolectric. Each test builds an activity whose content
 * is a button used as the anchor, adds ActionItems, shows the menu and taps rows found by position
 * in its mTrack container. The shared events list records clicks, with the menu's showing state at
 * that moment, and dismisses, so the tests can check their order. Item clicks reach the listener
 * only after the main looper has run for a while, which the tests allow for with idleFor.
 */
package com.alibaba.wireless.cdk.ui.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * The popup action menu shown at an anchor view.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionViewImplTest {

    private Activity activity;
    private Button anchor;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new Button(activity);
        anchor.setText("region");
        activity.setContentView(anchor);
        // Runs pending work so the anchor is attached and laid out before a menu is shown at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActionViewImpl menu() {
        ActionViewImpl menu = new ActionViewImpl(activity, false, ActionViewImpl.ONHORIZONTAL_RIGHT);
        menu.setOnActionItemClickListener(new ActionViewBase.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionViewBase source, int position, int actionId) {
                // showing= records isShowing at click time, which shows whether the menu closed
                // before the callback ran.
                events.add("click " + position + " " + actionId + " showing=" + source.isShowing());
            }
        });
        menu.setOnDismissListener(new ActionViewBase.OnDismissListener() {
            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        return menu;
    }

    private View row(ActionViewImpl menu, int position) {
        // Each child of mTrack is one item's row; the actionTvLayout view inside it is the part
        // tapped and marked selected.
        return menu.mTrack.getChildAt(position).findViewById(R2.Id.actionTvLayout);
    }

    @Test
    public void tapOnItemDismissesMenuThenReachesListener() {
        ActionViewImpl menu = menu();
        menu.addActionItem(new ActionItem(11, "华东 1"));
        menu.addActionItem(new ActionItem(12, "华北 2"));
        // Selecting id 12 before show marks the second row, whose item has that id.
        menu.setSelected(12);
        menu.show(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menu.isShowing());
        assertEquals(2, menu.mTrack.getChildCount());
        assertEquals("华北 2", ((TextView) menu.mTrack.getChildAt(1).findViewById(R2.Id.actionTv)).getText().toString());
        assertTrue(row(menu, 1).isSelected());
        assertFalse(row(menu, 0).isSelected());

        row(menu, 1).performClick();
        // The listener is not called during the tap itself; the empty list shows the callback is
        // deferred.
        assertTrue(events.isEmpty());
        // 200 ms of looper time lets the deferred callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // A dismiss caused by the item tap is not reported as a dismiss.
        assertEquals(List.of("click 1 12 showing=false"), events);
        assertFalse(menu.isShowing());
    }

    @Test
    public void stickyItemKeepsMenuOpenAndDismissIsReported() {
        ActionViewImpl menu = menu();
        ActionItem sticky = new ActionItem(21, "全部标为已读");
        // A sticky item leaves the menu open after its tap.
        sticky.setSticky(true);
        menu.addActionItem(sticky);
        menu.show(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        row(menu, 0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(menu.isShowing());

        // A dismiss not caused by an item reaches the dismiss listener at once, without idling the
        // looper.
        menu.dismiss();
        assertEquals(List.of("click 0 21 showing=true", "dismiss"), events);
    }
}
