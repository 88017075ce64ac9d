package com.github.mikephil.charting.interfaces;

/**
 * Stand-in for MPAndroidChart's line data provider: the chart handed to a fill formatter.
 */
public interface LineDataProvider {
}
