package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's x axis: keeps the settings it is given; the stand-in chart draws
 * no axis.
 */
public class XAxis {

    /** Where the axis goes. */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private boolean mDrawGridLines = true;

    private XAxisPosition mPosition = XAxisPosition.TOP;

    private int mTextColor;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
