/*
 * Tests the bottom-sheet dialog, built in setUp with a title and a listener that logs item clicks
 * and cancels. show with an item list fills the title and a ListView of rows and opens the dialog.
 * Tapping a row reports that item and closes the dialog; the cancel button and an ACTION_UP touch
 * above the sheet both report cancel and close it. showItems opens the dialog and idles the main
 * looper so the list has built its rows before they are read.
 */
package com.alibaba.wireless.cdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.cdk.ui.R2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bottom-sheet list dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreItemDialogTest {

    private final List<String> events = new ArrayList<>();
    private MoreItemDialog dialog;
    /**
     * Two items with index 0 and 1; the second is the one tapped.
     */
    private final List<MoreItemDialog.MoreItem> items = Arrays.asList(
            new MoreItemDialog.MoreItem(0, "刷新"), new MoreItemDialog.MoreItem(1, "在浏览器中打开"));

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new MoreItemDialog(activity, new MoreItemDialog.OnItemClick() {
            @Override
            public void onItemCancel() {
                events.add("cancel");
            }

            @Override
            public void onItemClick(MoreItemDialog.MoreItem item) {
                events.add("item " + item.index + " " + item.name);
            }
        }, "更多");
    }

    private void showItems() {
        dialog.show(items);
        // The ListView creates its child rows during layout, which runs when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void tapOnItemReportsItemAndDismisses() {
        // A plain show, with no item list, must not open an empty sheet.
        dialog.show();
        assertFalse("no items, no dialog", dialog.isShowing());

        showItems();
        assertEquals("更多", ((TextView) dialog.findViewById(R2.Id.tv_title)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R2.Id.more_item_listview);
        assertEquals(2, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1).findViewById(R2.Id.more_item_textview);
        assertEquals("在浏览器中打开", second.getText().toString());

        second.performClick();
        // The click reports the item's index and name, then the dialog closes.
        assertEquals(Arrays.asList("item 1 在浏览器中打开"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelButtonAndTapAboveSheetReportCancel() {
        showItems();
        // The cancel button closes the dialog and records the first cancel.
        dialog.findViewById(R2.Id.btn_share_cancel).performClick();
        assertFalse(dialog.isShowing());

        showItems();
        View background = dialog.findViewById(R2.Id.popup_bg);
        int sheetTop = dialog.findViewById(R2.Id.pop_bottom_layout).getTop();
        // The sheet has to start more than 10 px down so that a tap 5 px above it still lands on
        // the background inside the dialog.
        assertTrue(sheetTop > 10);
        long now = SystemClock.uptimeMillis();
        // A tap on the sheet itself does not cancel.
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, sheetTop + 5, 0));
        assertTrue(dialog.isShowing());
        // Only ACTION_UP is dispatched, five pixels above the sheet's top, and the dialog treats
        // it as a tap outside the sheet.
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, sheetTop - 5, 0));
        assertFalse(dialog.isShowing());
        // Both ways of cancelling report the same cancel event.
        assertEquals(Arrays.asList("cancel", "cancel"), events);
    }
}
