/*
 * Shows a remotely loaded image clipped to an oval, with a ring outline over it. The frame holds
 * two children that fill its bounds: an image view that draws into an offscreen layer and masks it
 * with an oval bitmap, and a ring view added after it so it paints on top. Image and color-filter
 * calls forward to the inner image view. The line setters store fields that the ring view reads on
 * each draw.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.cdk.components.imageloader.LoadingOptions;
import com.alibaba.wireless.cdk.ui.R2;

public class CircularRemoteImageView extends FrameLayout {

    /**
     * Default ring stroke width in pixels, used when no attribute or setter gives one.
     */
    private static final int LINE_WIDTH = 5;
    private ClipRemoteImageView mClipRemoteImageView = null;
    private CircularLineView mCircularLineView = null;

    public CircularRemoteImageView(Context context) {
        super(context);
        initView(null);
    }

    public CircularRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        mClipRemoteImageView.setColorFilter(colorFilter);
    }

    /**
     * Zero saturation makes the image gray; setImageNormal undoes it with an identity matrix,
     * which leaves colors unchanged.
     */
    public void setImageGray() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
        mClipRemoteImageView.setColorFilter(grayColorFilter);
    }

    public void setImageNormal() {
        mClipRemoteImageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
    }

    public void loadImage(String newUrl) {
        mClipRemoteImageView.loadImage(newUrl);
    }

    public void loadImage(String newUrl, LoadingOptions mLoadingOptions) {
        mClipRemoteImageView.loadImage(newUrl, mLoadingOptions);
    }

    public void setImageResource(int resId) {
        mClipRemoteImageView.setImageResource(resId);
    }

    public void resetImageUrl() {
        mClipRemoteImageView.resetCurrentUrl();
    }

    public void setImageBitmap(Bitmap bitmap) {
        mClipRemoteImageView.setImageBitmap(bitmap);
    }

    /**
     * Both line setters only store values; the ring view copies them into its paint at the start
     * of every draw.
     */
    public void setFrameLineColor(int frameLineColor) {
        mCircularLineView.lineColor = frameLineColor;
    }

    public void setFrameLineStrokeWidth(int frameLineStrokeWidth) {
        mCircularLineView.lineStrokeWidth = frameLineStrokeWidth;
    }

    private void initView(AttributeSet attrs) {

        // Both children are created before attributes are read, because the attribute handlers
        // write straight into them.
        mClipRemoteImageView = new ClipRemoteImageView(getContext());
        mCircularLineView = new CircularLineView(getContext());

        if (null != attrs) {
            initAttributeSet(getContext(), attrs);
        }

        setBackgroundColor(Color.TRANSPARENT);
        mClipRemoteImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Added first so the ring view, added next, paints above the clipped image.
        addView(mClipRemoteImageView, params);

        mCircularLineView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams circularLineparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mCircularLineView, circularLineparams);

    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R2.Styleable.CircularLineImageView);
        // Indexes are positions in the styleable: 0 sets ring width (default LINE_WIDTH), 1 sets
        // ring color (default white), 2 sets a starting image; a missing resource yields -1 and is
        // skipped.
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            final int index = attributes.getIndex(i);
            if (index == 0) {
                setFrameLineStrokeWidth(attributes.getDimensionPixelSize(index, LINE_WIDTH));
            } else if (index == 1) {
                setFrameLineColor(attributes.getColor(index, Color.WHITE));
            } else if (index == 2) {
                int resId = attributes.getResourceId(index, -1);
                if (resId != -1) {
                    mClipRemoteImageView.setImageResource(resId);
                }
            }
        }
        attributes.recycle();
    }

    /**
     * Image view that keeps only the pixels inside an oval filling its bounds.
     */
    private static class ClipRemoteImageView extends RemoteImageView {

        /**
         * DST_IN keeps the already drawn image only where the mask has alpha and scales it by that
         * alpha, so the corners outside the oval become transparent.
         */
        private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        private Paint paint = new Paint();
        private Bitmap mask;
        private RectF mRectF;

        public ClipRemoteImageView(Context context) {
            super(context);
            paint.setFilterBitmap(false);
            paint.setXfermode(MASK_XFERMODE);
            mRectF = new RectF(0, 0, 0, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Drawable drawable = getDrawable();
            int w = getWidth();
            int h = getHeight();
            mRectF.left = 0;
            mRectF.top = 0;
            mRectF.right = w;
            mRectF.bottom = h;
            // An offscreen layer confines the DST_IN blend to this view's image; without it the
            // mask would also erase whatever lies beneath the view.
            int saveCount = canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            try {
                if (drawable != null) {
                    int drawSave = canvas.save();
                    // Applying the image matrix reproduces the scale type, here CENTER_CROP, the
                    // way ImageView itself draws.
                    canvas.concat(getImageMatrix());
                    drawable.draw(canvas);
                    canvas.restoreToCount(drawSave);
                }
                // The mask is built once and reused across draws. It is rebuilt only when it is
                // absent, has been recycled or no longer matches the view size.
                if (mask == null || mask.isRecycled() || mask.getWidth() != w || mask.getHeight() != h) {
                    mask = createMask(mRectF, w, h);
                }
                canvas.drawBitmap(mask, 0, 0, paint);
                canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                canvas.restoreToCount(saveCount);
                try {
                    super.onDraw(canvas);
                } catch (Exception inner) {
                }
            }
        }

        /**
         * Builds a transparent bitmap of the view's size holding an antialiased filled oval; under
         * DST_IN only its alpha matters, and antialiasing softens the clipped edge.
         */
        public Bitmap createMask(RectF mRectF, int width, int height) {

            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xff66aaff);
            canvas.drawOval(mRectF, paint);
            return mask;
        }
    }

    /**
     * Draws a stroked circle, the ring, centered in the view.
     */
    private static class CircularLineView extends View {

        private int lineStrokeWidth = LINE_WIDTH;
        private int lineColor = Color.WHITE;
        private Paint mPaint = null;

        public CircularLineView(Context context) {
            super(context);
            initView();
        }

        private void initView() {

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(lineStrokeWidth);
            mPaint.setDither(true);
            mPaint.setColor(lineColor);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // Reapplied on every draw so values written by the outer setters after initView are
            // used.
            mPaint.setColor(lineColor);
            mPaint.setStrokeWidth(lineStrokeWidth);
            // The radius comes from the width alone and is pulled in by half the stroke so the
            // ring stays inside: a width of 100 and a stroke of 4 give a center of 50 and a radius
            // of 48, so the stroke spans 46 to 50.
            canvas.drawCircle(centerX, centerY, centerX - lineStrokeWidth / 2, mPaint);

        }
    }

}
