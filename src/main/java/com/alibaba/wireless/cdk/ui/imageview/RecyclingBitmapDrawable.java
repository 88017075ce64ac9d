/*
 * Counts a bitmap drawable's uses by views and by a cache, and recycles the bitmap once neither
 * holds it. For example, when it is displayed once and cached once, setIsDisplayed(false) leaves
 * the cache count at 1 and the bitmap stays; a later setIsCached(false) drops both counts to 0 and
 * recycles it.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheCount = 0;
    private int displayCount = 0;
    private boolean displayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                displayed = true;
            } else {
                displayCount--;
            }
        }

        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheCount++;
            } else {
                cacheCount--;
            }
        }

        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        // Requires a past display, so a drawable that was only ever cached is never recycled here;
        // the validity check avoids recycling twice.
        if (cacheCount <= 0 && displayCount <= 0 && displayed && isBitmapValid()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return true;
    }
}
