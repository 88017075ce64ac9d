/*
 * Builds two ItemView rows from attribute sets and checks how each attribute drives the row's
 * children: content text, icon, arrow, and the dividers at its first and third child. A top row
 * shows the divider above and hides the one below, and a bottom row does the opposite. The hint
 * comes from setHint after construction rather than from an attribute, and icon and arrow
 * visibility follow itemShowIcon and itemShowArrowIcon.
 */
package com.alibaba.wireless.cdk.ui.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.ui.R2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings rows built from their XML attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemViewTest {

    @Test
    public void rowTakesTextIconArrowAndDividersFromAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView top = new ItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itemPositionType, "top")
                .addAttribute(R.attr.itemContentText, "关于阿里云")
                .addAttribute(R.attr.itemIconSrc, "@drawable/sun")
                .addAttribute(R.attr.itemShowArrowIcon, "false")
                .build());
        // Set after the attributes were applied, so the hint view must accept text changed at
        // runtime.
        top.setHint("V1.0");

        assertEquals("关于阿里云", ((TextView) top.findViewById(R2.Id.itemContent)).getText().toString());
        assertEquals("V1.0", ((TextView) top.findViewById(R2.Id.txtHint)).getText().toString());
        ImageView icon = (ImageView) top.findViewById(R2.Id.itemIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // A visible icon with no drawable would still pass the visibility check, so the drawable
        // from itemIconSrc is checked too.
        assertNotNull(icon.getDrawable());
        assertEquals(View.GONE, top.findViewById(R2.Id.iv_arrow).getVisibility());
        // Top row: divider above, none below.
        assertEquals(View.VISIBLE, top.getChildAt(0).getVisibility());
        assertEquals(View.GONE, top.getChildAt(2).getVisibility());

        ItemView bottom = new ItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itemPositionType, "bottom")
                .addAttribute(R.attr.itemShowIcon, "false")
                .build());
        // itemShowIcon false hides the icon as GONE; this row sets no itemShowArrowIcon, so its
        // arrow stays visible.
        assertEquals(View.GONE, bottom.findViewById(R2.Id.itemIcon).getVisibility());
        assertEquals(View.VISIBLE, bottom.findViewById(R2.Id.iv_arrow).getVisibility());
        // The bottom row mirrors the top: first child hidden, third child shown.
        assertEquals(View.GONE, bottom.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, bottom.getChildAt(2).getVisibility());
    }
}
