/*
 * Keeps a series' entries, label and look settings; setters store values without checks.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.FillFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set: a labelled series of entries and the colour and
 * width of its line. The look settings the stand-in chart does not draw are accepted and kept.
 */
public class LineDataSet {

    private final List<Entry> mYVals;

    private final String mLabel;

    private int mColor = Color.BLUE;

    private int mFillColor = Color.BLUE;

    private float mLineWidth = 1f;

    private boolean mDrawCubic;

    private boolean mDrawCircles = true;

    private float mCubicIntensity;

    private boolean mDrawHorizontalHighlightIndicator = true;

    private FillFormatter mFillFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<Entry>();
        mLabel = label;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor() {
        return mColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    /**
     * Kept as given, unlike MPAndroidChart, which clamps intensity to 0.05–1.
     */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = intensity;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        mDrawHorizontalHighlightIndicator = enabled;
    }

    public void setFillFormatter(FillFormatter formatter) {
        mFillFormatter = formatter;
    }
}
