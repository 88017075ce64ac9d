/*
 * Draws a 3x3 grid of circles as a small pattern preview: lit cells are filled red and the rest
 * are outlined in white. Circle radius, gap and a position flag come from XML attributes.
 * Measuring sizes the view to fit the grid, and drawing places the grid by the flag. setPattern
 * copies a boolean grid in and redraws.
 */
package com.alibaba.cconsole.component.guesturelock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.cconsole.R;

// 通过参数控制View大小和Pattern位置
public class LockSmartView extends View {
    private float mGap;
    private float mRaudis;
    private int mPosition;
    private Paint mDefaultPaint;
    private Paint mPatternPaint;
    private int mAvaibleWidth;
    private int mAvaibleHeight;
    /**
     * These defaults are static and shared by every instance, and init scales them by
     * scaledDensity once per process. For example, at scale 1.5 the radius becomes 6, the gap 7
     * (7.5 truncated) and the height adjustment 9, while the stroke stays fractional at 1.5.
     */
    private static float DEFALUT_STROKE_WIDTH = 1;
    private static int DEFALUT_RAUDIS = 4;
    private static int DEFALUT_GAP = 5;
    private static int ADJUST_Height = 6;
    private static boolean sInit;
    /**
     * Position values are bit flags that can be combined; for example, LEFT|TOP is 3.
     */
    private final static int LEFT = 1;
    private final static int TOP = 1 << 1;
    private final static int RIGHT = 1 << 2;
    private final static int BOTTOM = 1 << 3;
    private final static int CENTER = 1 << 4;
    /**
     * Indexed by [row][column].
     */
    private boolean[][] mPatternDrawLookup = new boolean[3][3];

    public LockSmartView(Context context) {
        this(context, null);
    }

    public LockSmartView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LockSmartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init must run first so that the fallback defaults read below are already scaled; radius
        // and gap values set in XML are used as given.
        init();
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LockSmartView);
        // Indexes 0, 1 and 2 are positions in the LockSmartView styleable array, so they must
        // match its declared attribute order.
        mGap = t.getFloat(0, DEFALUT_GAP);
        mRaudis = t.getFloat(1, DEFALUT_RAUDIS);
        mPosition = t.getInt(2, CENTER);
        t.recycle();
    }

    void init() {
        if (!sInit) {
            float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
            if (scale != 1) {
                DEFALUT_STROKE_WIDTH = DEFALUT_STROKE_WIDTH * scale;
                DEFALUT_RAUDIS = (int) (DEFALUT_RAUDIS * scale);
                DEFALUT_GAP = (int) (DEFALUT_GAP * scale);
                ADJUST_Height = (int) (ADJUST_Height * scale);
            }
            sInit = true;
        }
        mPatternPaint = new Paint();
        mPatternPaint.setAntiAlias(true);
        mPatternPaint.setColor(0xffff0000);
        mPatternPaint.setStrokeWidth(DEFALUT_STROKE_WIDTH);
        mPatternPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mDefaultPaint = new Paint();
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setColor(Color.WHITE);
        mDefaultPaint.setStrokeWidth(DEFALUT_STROKE_WIDTH);
        mDefaultPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * The pattern must be at least 3x3. Its values are copied, so later changes to the caller's
     * array do not show until setPattern is called again.
     */
    public void setPattern(boolean[][] pattern) {
        for (int r = 0; r < 3; ++r) {
            for (int c = 0; c < 3; ++c) {
                mPatternDrawLookup[r][c] = pattern[r][c];
            }
        }
        invalidate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mAvaibleWidth = w - getPaddingLeft() - getPaddingRight();
        mAvaibleHeight = h - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The grid is three diameters plus two gaps wide; with radius 8 and gap 10, that is 48 +
        // 20 = 68 plus padding.
        return (int) (mRaudis * 6 + 2 * mGap) + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // ADJUST_Height adds extra room vertically only.
        return (int) (mRaudis * 6 + 2 * mGap) + ADJUST_Height + getPaddingTop() + getPaddingBottom();
    }

    /**
     * UNSPECIFIED returns the desired size, AT_MOST returns the smaller of the two, and any other
     * mode (EXACTLY) returns the spec size.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, desired);
                break;
            default:
                result = specSize;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumWidth();
        final int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = resolveMeasured(widthMeasureSpec, minimumWidth);
        int viewHeight = resolveMeasured(heightMeasureSpec, minimumHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = 0;
        int startY = 0;
        // LEFT wins over RIGHT and TOP wins over BOTTOM. If neither flag is set on an axis, the
        // start stays at 0 and padding is ignored.
        if ((mPosition & LEFT) != 0) {
            startX = getPaddingLeft();
        } else if ((mPosition & RIGHT) != 0) {
            startX = (int) (getWidth() - getPaddingRight() - mRaudis * 6 - mGap * 2);
        }
        if ((mPosition & TOP) != 0) {
            startY = getPaddingTop();
        } else if ((mPosition & BOTTOM) != 0) {
            startY = (int) (getHeight() - getPaddingBottom() - mRaudis * 6 - mGap * 2);
        }
        // CENTER overrides both axes, whatever other bits are set.
        if ((mPosition & CENTER) != 0) {
            // This subtracts half the grid width (3 radii plus one gap) from the middle. With an
            // available width of 100, radius 8 and gap 10, that is 50 - 24 - 10 = 16 past the left
            // padding.
            startX = (int) (getPaddingLeft() + mAvaibleWidth / 2 - mRaudis * 3 - mGap);
            startY = (int) (getPaddingTop() + mAvaibleHeight / 2 - mRaudis * 3 - mGap);
        }
        // The step between the left edges of neighbouring circles is one diameter plus the gap.
        int gap = (int) (mRaudis * 2 + mGap);
        for (int r = 0; r < 3; ++r) {
            int x = startX;
            for (int c = 0; c < 3; ++c) {
                drawCircle(canvas, x, startY, mPatternDrawLookup[r][c]);
                x += gap;
            }
            startY += gap;
        }
    }

    private void drawCircle(Canvas canvas, int left, int top, boolean lit) {
        Paint paint = lit ? mPatternPaint : mDefaultPaint;
        // left and top are the corner of the circle's bounding box, so the centre is offset by the
        // radius.
        canvas.drawCircle(left + mRaudis, top + mRaudis, mRaudis, paint);
    }
}
