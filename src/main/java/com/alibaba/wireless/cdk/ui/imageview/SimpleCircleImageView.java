/*
 * Draws a filled circle colored from a hash of a text, with the text's first character centered on
 * it in the chosen text color. setDisplayText must be given a non-empty text before the first
 * draw.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SimpleCircleImageView extends View {

    private StringBuilder imageColorId = new StringBuilder("#");
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mBounds = new Rect();
    private String mContent;
    private int textColorId;

    public SimpleCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String tmp = null;
        if (mContent.length() <= 5) {
            // Texts of five characters or fewer get a fixed suffix before hashing.
            tmp = (mContent + "930327").hashCode() + "";
        } else {
            tmp = mContent.hashCode() + "";
        }
        // 只保留 "#"，避免重绘时颜色串不断变长
        imageColorId.setLength(1);
        // The hash's digits, with the sign removed and zeros padded on the right, give six hex
        // digits: the hash text -12345 becomes 123450, drawn as the opaque color #123450.
        imageColorId.append((tmp.replace("-", "") + "000000").substring(0, 6));
        mPaint.setColor(Color.parseColor(imageColorId.toString()));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);

        mPaint.setColor(textColorId);
        mPaint.setTextSize(50);
        String key = mContent.substring(0, 1);
        mPaint.getTextBounds(key, 0, 1, mBounds);
        // x is shifted left by half the glyph width, and the baseline sits half the glyph height
        // below the center.
        canvas.drawText(key, getWidth() / 2 - mBounds.width() / 2, getHeight() / 2 + mBounds.height() / 2, mPaint);
    }

    public void setDisplayText(String text, Integer txtColor) {
        this.mContent = text;
        this.textColorId = txtColor == null ? Color.WHITE : txtColor;
    }

}
