package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend: keeps the settings it is given; the stand-in chart draws
 * the data sets' labels with their colours.
 */
public class Legend {

    /** Where the legend goes. */
    public enum LegendPosition {
        ABOVE_CHART_LEFT, BELOW_CHART_LEFT
    }

    /** The shape drawn before a label. */
    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

    private LegendForm mForm = LegendForm.SQUARE;

    private float mFormSize = 8f;

    private int mTextColor = 0xff000000;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
