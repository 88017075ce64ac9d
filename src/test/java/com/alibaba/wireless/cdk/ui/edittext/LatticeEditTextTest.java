/*
 * Tests the code entry field built from an attribute set with six cells and numeric input. Each
 * cell is a child EditText, key presses go to whichever cell has focus, and focus moves forward as
 * cells fill. The listener logs each text change and the completion once every cell is filled. The
 * tests check those logs, where focus sits, getText, clearText and setMaxItems.
 */
package com.alibaba.wireless.cdk.ui.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.cconsole.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The six-cell code entry field.
 */
@RunWith(RobolectricTestRunner.class)
public class LatticeEditTextTest {

    private LatticeEditText lattice;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // latticeMaxItems of 6 yields six child cells, as the first test checks.
        lattice = new LatticeEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.latticeMaxItems, "6")
                .addAttribute(R.attr.latticeInputType, "num")
                .build());
        activity.setContentView(lattice);
        lattice.setOnTextChangedListener(new LatticeEditText.OnTextChangedListener() {
            @Override
            public void onTextChange(String text) {
                events.add("change " + text);
            }

            @Override
            public void onFullComplete(String text) {
                events.add("complete " + text);
            }
        });
        // Lets the view lay out and take its initial focus before any key is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a key in the cell that has the focus.
     */
    private void press(int keyCode) {
        // Keys go to the focused descendant, that is, wherever the field last moved focus; the
        // instanceof check fails at once if no cell has focus.
        View focused = lattice.findFocus();
        assertTrue(focused instanceof EditText);
        // Both down and up are sent, as for a real key press.
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Digit keycodes are consecutive, so '3' maps to KEYCODE_0 + 3.
            press(KeyEvent.KEYCODE_0 + (c - '0'));
        }
    }

    @Test
    public void sixDigitsTypedCompleteTheCode() {
        assertEquals(6, lattice.getChildCount());
        type("12345");
        assertEquals(Arrays.asList("change 1", "change 12", "change 123", "change 1234", "change 12345"), events);
        // After five digits, focus sits on the sixth and last cell, waiting for the final digit.
        assertEquals(lattice.getChildAt(5), lattice.findFocus());

        type("6");
        // The sixth digit fires onFullComplete with all six digits.
        assertEquals("complete 123456", events.get(events.size() - 1));
        assertEquals("123456", lattice.getText());
    }

    @Test
    public void deleteStepsBackOneCell() {
        type("129");
        // Delete clears the 9 in the third cell and reports the shorter text 12.
        press(KeyEvent.KEYCODE_DEL);
        assertEquals("change 12", events.get(events.size() - 1));
        assertEquals("", ((EditText) lattice.getChildAt(2)).getText().toString());
        type("3456");
        assertEquals("complete 123456", events.get(events.size() - 1));

        lattice.clearText();
        assertEquals("", lattice.getText());
        // clearText empties every cell and sends focus back to the first one.
        assertEquals(lattice.getChildAt(0), lattice.findFocus());
    }

    @Test
    public void fewerCellsSetLaterTakeTheCode() {
        type("12");
        // The two digits typed earlier are not kept: four new digits complete 1234, not a code
        // starting with 12.
        lattice.setMaxItems(4);
        assertEquals(4, lattice.getChildCount());
        type("1234");
        assertEquals("complete 1234", events.get(events.size() - 1));
    }
}
