/*
 * ImageView that tells each RecyclingBitmapDrawable, including ones nested in layer drawables,
 * when it starts and stops showing it, so the bitmap can be recycled once unused.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the drawable on detach lowers its display count, which lets an unused bitmap be
        // recycled.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    /**
     * @param newDrawable This value may be null.
     */
    @Override
    public void setImageDrawable(Drawable newDrawable) {
        Drawable previousDrawable = getDrawable();
        super.setImageDrawable(newDrawable);
        // The new drawable is counted before the old one is released; when the same drawable is
        // set again its count never reaches zero, so its bitmap is not recycled while still shown.
        notifyDrawable(newDrawable, true);
        notifyDrawable(previousDrawable, false);
    }

    private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}
