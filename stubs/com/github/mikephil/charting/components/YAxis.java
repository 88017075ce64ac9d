package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's y axis: keeps the settings it is given; the stand-in chart draws
 * no axis.
 */
public class YAxis {

    /** Where the axis labels go. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private boolean mEnabled = true;

    private int mLabelCount = 6;

    private boolean mStartAtZero = true;

    private int mTextColor;

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    private boolean mDrawGridLines = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return mStartAtZero;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }
}
