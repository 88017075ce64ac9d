package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;

/**
 * Stand-in for MPAndroidChart's fill formatter: the y value a line's fill runs down to.
 */
public interface FillFormatter {

    float getFillLinePosition(LineDataSet dataSet, LineDataProvider dataProvider);
}
