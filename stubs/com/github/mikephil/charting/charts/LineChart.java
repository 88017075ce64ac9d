package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line chart (a renderer, not rebuilt): keeps the data it is given
 * and draws each data set as a plain line in its colour, scaled to the chart's height, with the
 * set labels above; with no data it shows the no-data text.
 */
public class LineChart extends View implements LineDataProvider {

    private final YAxis mAxisLeft = new YAxis();

    private final YAxis mAxisRight = new YAxis();

    private final XAxis mXAxis = new XAxis();

    private final Legend mLegend = new Legend();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData mData;

    private String mNoDataText = "No chart data available.";

    private String mDescription = "";

    private boolean mTouchEnabled = true;

    private boolean mDragEnabled = true;

    private boolean mScaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Drops the data; the chart then shows the no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setDescription(String description) {
        // The description is kept but never drawn, unlike MPAndroidChart, which draws it on the
        // chart.
        mDescription = description;
    }

    public void resetTracking() {
        // No touch tracking in the stand-in.
    }

    /** The stand-in draws at once; there is no animation. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12 * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(textSize);
        if (mData == null || mData.getDataSets().isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(mNoDataText, 0, getHeight() / 2f, mPaint);
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        int count = 1;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
                count = Math.max(count, entry.getXIndex() + 1);
            }
        }
        // Of the axis and legend settings, only the left axis's start-at-zero flag and the legend
        // text colour change the drawing; MPAndroidChart also draws axes, grid lines, value
        // circles and the legend's forms.
        if (mAxisLeft.isStartAtZero()) {
            min = Math.min(min, 0);
        }
        float range = max > min ? max - min : 1;
        float top = textSize * 1.5f;
        float height = getHeight() - top;
        float step = count > 1 ? getWidth() / (float) (count - 1) : 0;
        float labelX = 0;
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(set.getLabel() != null ? set.getLabel() : "", labelX, textSize, mPaint);
            labelX += mPaint.measureText(set.getLabel() != null ? set.getLabel() : "") + textSize;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            List<Entry> entries = set.getYVals();
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(a.getXIndex() * step, top + height * (1 - (a.getVal() - min) / range),
                        b.getXIndex() * step, top + height * (1 - (b.getVal() - min) / range), mPaint);
            }
        }
    }
}
